// Stand-in for Vivecraft's TeleportTracker: a plain teleport to the block that the controller aims at.
package org.vivecraft.client_vr.gameplay.trackers;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.*;
import org.vivecraft.client.VivecraftVRMod;
import org.vivecraft.client_vr.extensions.PlayerExtension;

public class TeleportTracker {
  private Vec3 movementTeleportDestination = Vec3.ZERO;
  private int movementTeleportTimer;
  private final Vec3[] movementTeleportArc = new Vec3[50];
  public int movementTeleportArcSteps;
  public double movementTeleportProgress;
  public BlockHitResult aim;

  // While the key is held, aims at the block; on release, moves the player to the destination.
  public void activeProcess(LocalPlayer player) {
    Vec3 destination = movementTeleportDestination;
    if (VivecraftVRMod.INSTANCE.keyTeleport.isDown()) {
      movementTeleportDestination = Vec3.ZERO;
      movementTeleportArcSteps = 2;
      checkAndSetTeleportDestination(player, player.position, aim);
    } else if (!destination.equals(Vec3.ZERO)) {
      ((PlayerExtension) player).vivecraft$setTeleported(true);
      player.moveTo(destination.x(), destination.y(), destination.z());
      movementTeleportDestination = Vec3.ZERO;
    }
  }

  public Vec3 arcEnd() { return movementTeleportArc[1]; }

  /**
   * Unlike Vivecraft's, which checks the landing spot, this always accepts the aimed block's top
   * centre.
   */
  private boolean checkAndSetTeleportDestination(LocalPlayer player, Vec3 start, BlockHitResult collision) {
    BlockPos hit = collision.getBlockPos();
    movementTeleportDestination = new Vec3(hit.x() + 0.5, hit.y() + 1, hit.z() + 0.5);
    movementTeleportArc[movementTeleportArcSteps - 1] = movementTeleportDestination;
    return true;
  }
}
