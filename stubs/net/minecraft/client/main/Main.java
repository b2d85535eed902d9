// Stand-in for the game (the example host): loads the mod, then plays a VR teleport near one Sable sub-level.
package net.minecraft.client.main;

import com.pridelix.sable_vivecraft_fix.SableVivecraftFix;
import dev.ryanhcode.sable.Sable;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.*;
import net.neoforged.fml.ModContainer;
import org.vivecraft.client.VivecraftVRMod;
import org.vivecraft.client_vr.gameplay.trackers.TeleportTracker;

import java.nio.file.*;

public class Main {
  /**
   * Minecraft's Main.main starts the game client; this one instead prints the result of one
   * scripted teleport and keeps its configs in ./config.
   */
  public static void main(String[] args) throws Exception {
    System.out.print(run(Files.createDirectories(Path.of("config")), args));
  }

  // Holds the teleport key for three ticks, then lets go; returns what the game shows.
  public static String run(Path configDir, String... args) {
    String line = String.join(" ", args);
    if (!line.matches("(aboard )?(-?\\d{1,8} ){2}-?\\d{1,8}")) {
      return "usage: [aboard] X Y Z (the block to teleport onto)\n";
    }
    String[] xyz = line.replace("aboard ", "").split(" ");
    new SableVivecraftFix(new ModContainer(SableVivecraftFix.MODID, configDir));
    LocalPlayer player = new LocalPlayer();
    Sable.SubLevel subLevel = new Sable.SubLevel(player.level(), 256, 256, new Vec3(-4086, 0, -4086));
    Sable.HELPER.subLevels.add(subLevel);
    if (line.startsWith("aboard")) {
      player.moveTo(14.5, 65, 14.5);
      player.sable$setTrackingSubLevel(subLevel);
    }
    TeleportTracker tracker = new TeleportTracker();
    tracker.aim = new BlockHitResult(new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]),
        Integer.parseInt(xyz[2])));
    for (int tick = 0; tick < 4; tick++) {
      VivecraftVRMod.INSTANCE.keyTeleport.setDown(tick < 3);
      tracker.activeProcess(player);
    }
    String out = "sub-level: plot x/z 4096..4111 stands at world x/z 10..25\narc end: " + tracker.arcEnd();
    for (Component message : player.actionBar) {
      out += "\naction bar: " + message;
    }
    return out + "\nplayer: " + player.position + ", teleport flag: " + player.teleported + ", tracked: "
        + (player.trackingSubLevel != null) + "\n";
  }
}
