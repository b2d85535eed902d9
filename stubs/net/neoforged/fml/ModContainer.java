// Stand-in for NeoForge's ModContainer: loads the configs a mod registers.
package net.neoforged.fml;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import java.nio.file.Path;

public record ModContainer(String modId, Path configDir) {
  /**
   * Loads at once, while NeoForge loads registered configs later.
   */
  public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
    spec.load(configDir.resolve(modId + "-" + type.name().toLowerCase() + ".toml"));
  }
}
