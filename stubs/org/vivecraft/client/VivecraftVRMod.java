// Stand-in for Vivecraft's VivecraftVRMod, with its teleport key.
package org.vivecraft.client;

public class VivecraftVRMod {
  public static final VivecraftVRMod INSTANCE = new VivecraftVRMod();

  public final Key keyTeleport = new Key();

  public static class Key {
    private boolean down;

    public boolean isDown() { return down; }
    public void setDown(boolean down) { this.down = down; }
  }
}
