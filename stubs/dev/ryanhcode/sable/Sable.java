// Stand-in for Sable: Sable.HELPER finds sub-levels by plot region and maps points out of them.
package dev.ryanhcode.sable;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;

public class Sable {
  public static final Sable HELPER = new Sable();

  public final List<SubLevel> subLevels = new ArrayList<>();

  public SubLevel getTrackingSubLevel(LocalPlayer player) { return player.trackingSubLevel; }
  public SubLevel getContaining(Level level, BlockPos pos) { return getContaining(level, pos.x(), pos.z()); }

  public Vec3 projectOutOfSubLevel(Level level, Vec3 p) {
    SubLevel s = getContaining(level, p.x(), p.z());
    return s == null ? p : new Vec3(p.x() + s.offset.x(), p.y() + s.offset.y(), p.z() + s.offset.z());
  }

  private SubLevel getContaining(Level level, double x, double z) {
    return subLevels.stream().filter(s -> s.level == level && Math.floor(x / 16) == s.plotX
        && Math.floor(z / 16) == s.plotZ).findFirst().orElse(null);
  }

  // Its plot region, the 16-block column (plotX, plotZ), stands in the world at the offset.
  public record SubLevel(Level level, int plotX, int plotZ, Vec3 offset) {
  }
}
