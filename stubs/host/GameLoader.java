// Stand-in for NeoForge's loader: the system class loader, weaving game and mod classes with the real Mixin.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

import java.io.*;
import java.util.*;

public class GameLoader extends ClassLoader {
  private static final List<String> GAME_PACKAGES = List.of("net.", "dev.", "org.vivecraft.", "com.mojang.", "com.pridelix.");
  private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
  private static IConsumer<Phase> phases;
  private static IMixinTransformer transformer;

  public GameLoader(ClassLoader parent) {
    super(parent);
  }

  /**
   * Unlike ClassLoader.loadClass, a class that this loader defines itself is never linked when
   * resolve is true; resolve reaches only the super call.
   */
  protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
    Class<?> loaded = findLoadedClass(name);
    InputStream in = loaded == null && GAME_PACKAGES.stream().anyMatch(name::startsWith)
        ? getParent().getResourceAsStream(name.replace('.', '/') + ".class") : null;
    if (in == null) {
      return loaded != null ? loaded : super.loadClass(name, resolve);
    }
    try (in) {
      if (transformer == null) {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        new TomlParser().parse(getSystemResourceAsStream("META-INF/neoforge.mods.toml")).<List<Config>>get("mixins")
            .forEach(mixins -> Mixins.addConfiguration(mixins.get("config")));
        phases.accept(Phase.DEFAULT);
        transformer = ((Service) MixinService.getService()).createTransformer();
      }
      byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
      return defineClass(name, bytes, 0, bytes.length);
    } catch (IOException e) {
      throw new ClassNotFoundException(name, e);
    }
  }

  // Found by Mixin through META-INF/services.
  public static class Service extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
    IMixinTransformer createTransformer() {
      return getInternal(IMixinTransformerFactory.class).createTransformer();
    }

    /**
     * runTransformers is ignored. Mixin's bytecode-provider contract applies transformers when it
     * is true, but this always returns the untransformed class that ASM reads from system
     * resources.
     */
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws IOException {
      ClassNode node = new ClassNode();
      new ClassReader(name).accept(node, readerFlags);
      return node;
    }

    public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true, 0); }
    public ClassNode getClassNode(String name, boolean run) throws IOException { return getClassNode(name, run, 0); }
    public void wire(Phase phase, IConsumer<Phase> phaseConsumer) { phases = phaseConsumer; }
    public String getName() { return "GameLoader"; }
    public boolean isValid() { return true; }
    public IClassProvider getClassProvider() { return null; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public List<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    public InputStream getResourceAsStream(String name) { return getSystemResourceAsStream(name); }
    public IPropertyKey resolveKey(String name) { return new Key(name); }
    public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
    public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }
    public <T> T getProperty(IPropertyKey key, T orElse) { return (T) PROPERTIES.getOrDefault(key, orElse); }
    public String getPropertyString(IPropertyKey key, String orElse) { return getProperty(key, orElse); }
  }

  private record Key(String name) implements IPropertyKey {
  }
}
