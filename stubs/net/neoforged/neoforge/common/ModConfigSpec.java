// Stand-in for NeoForge's ModConfigSpec: NightConfig's ConfigSpec with comments, loaded from a TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.ConfigSpec;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ModConfigSpec extends ConfigSpec {
  private final Map<String, String> comments = new HashMap<>();
  private CommentedFileConfig config;

  // Reads the file, writes missing or wrong values as defaults, and every comment.
  public void load(Path file) {
    config = CommentedFileConfig.builder(file).sync().build();
    config.load();
    correct(config);
    comments.forEach(config::setComment);
    config.save();
  }

  public static class Builder {
    private final ModConfigSpec spec = new ModConfigSpec();
    private String section = "";
    private String comment;

    public Builder comment(String comment) { this.comment = comment; return this; }
    public Builder push(String name) { section = path(name, null) + "."; return this; }
    /**
     * Unlike NeoForge's Builder, where pop leaves one level of push, this goes straight back to
     * the top level whatever the nesting depth.
     */
    public Builder pop() { section = ""; return this; }
    public BooleanValue define(String name, boolean value) { return new BooleanValue(spec, path(name, value)); }
    public <T> ConfigValue<T> define(String name, T value) { return new ConfigValue<>(spec, path(name, value)); }
    public ModConfigSpec build() { return spec; }

    private String path(String name, Object defaultValue) {
      String path = section + name;
      spec.comments.put(path, comment);
      comment = null;
      if (defaultValue != null) {
        spec.define(path, defaultValue);
      }
      return path;
    }
  }

  public record ConfigValue<T>(ModConfigSpec spec, String path) {
    public T get() { return spec.config.get(path); }
  }

  public record BooleanValue(ModConfigSpec spec, String path) {
    public boolean getAsBoolean() { return spec.config.get(path); }
  }
}
