// Stand-in for Minecraft's LocalPlayer, with the interfaces that Vivecraft's and Sable's mixins add to it.
package net.minecraft.client.player;

import dev.ryanhcode.sable.Sable.SubLevel;
import dev.ryanhcode.sable.mixinterface.entity.entity_sublevel_collision.EntityMovementExtension;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.vivecraft.client_vr.extensions.PlayerExtension;

import java.util.*;

public class LocalPlayer implements PlayerExtension, EntityMovementExtension {
  public final List<Component> actionBar = new ArrayList<>();
  public Vec3 position = Vec3.ZERO;
  public boolean teleported;
  public SubLevel trackingSubLevel;
  private final Level level = new Level();

  public Level level() { return level; }
  public void moveTo(double x, double y, double z) { position = new Vec3(x, y, z); }
  public void vivecraft$setTeleported(boolean teleported) { this.teleported = teleported; }
  public void sable$setTrackingSubLevel(SubLevel subLevel) { trackingSubLevel = subLevel; }

  public void displayClientMessage(Component message, boolean overlay) {
    // A message with overlay false is dropped here, whereas Minecraft's LocalPlayer shows it in
    // chat; only action-bar messages are kept.
    if (overlay) {
      actionBar.add(message);
    }
  }
}
