// Stand-in for Minecraft's Util: the game's monotonic clock.
package net.minecraft;

public final class Util {
  public static long getMillis() { return System.nanoTime() / 1_000_000L; }
}
