// Build-time stand-in for Fabric Loader's mixin application: applies the mod's mixin config to the
// compiled classes in the build output directory, writing the woven bytes back in place.
package stubs.weave;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

/**
 * Usage: {@code Weaver <classes dir> [mixin config ...]} (default config: claudecraft.mixins.json).
 * Run by Maven in process-classes. Classes that already carry Mixin's MixinMerged annotation are
 * skipped, so a second run changes nothing. Any error, and any warning Mixin logs (it only warns
 * about a missing target class or refmap), fails the run before anything is written.
 */
public final class Weaver {
    private static final String MIXIN_PACKAGE = "k4k/claudecraft/mixin/";
    private static final String OWN_PACKAGE = "stubs/weave/";
    private static final String MERGED = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";

    private Weaver() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            throw new IllegalArgumentException("usage: Weaver <classes dir> [mixin config ...]");
        }
        Path dir = Paths.get(args[0]).toAbsolutePath().normalize();
        List<String> configs = args.length > 1 ? Arrays.asList(args).subList(1, args.length)
                : List.of("claudecraft.mixins.json");
        WeaveService.outputDir = dir;

        // The order matters: without the phase switch nothing is woven and nothing is said.
        MixinBootstrap.init();
        for (String config : configs) {
            if (!Files.isRegularFile(dir.resolve(config))) {
                throw new IllegalStateException("mixin config not found in " + dir + ": " + config);
            }
            Mixins.addConfiguration(config);
        }
        if (WeaveService.transformerFactory == null) {
            throw new IllegalStateException("Mixin did not offer its transformer factory to the service");
        }
        IMixinTransformer transformer = WeaveService.transformerFactory.createTransformer();
        MixinExtrasBootstrap.init();
        if (WeaveAgent.phaseConsumer == null) {
            throw new IllegalStateException("Mixin did not wire the phase switch to the platform agent");
        }
        WeaveAgent.phaseConsumer.accept(Phase.DEFAULT);

        Map<Path, byte[]> changed = new LinkedHashMap<>();
        Set<String> woven = new TreeSet<>();
        Set<String> alreadyWoven = new TreeSet<>();
        int scanned = 0;
        for (Path file : classFiles(dir)) {
            String path = dir.relativize(file).toString().replace('\\', '/');
            String name = path.substring(0, path.length() - ".class".length()).replace('/', '.');
            byte[] bytes = Files.readAllBytes(file);
            scanned++;
            if (isMerged(bytes)) {
                alreadyWoven.add(name);
                continue;
            }
            byte[] out = transformer.transformClassBytes(name, name, bytes);
            if (out != null && !Arrays.equals(out, bytes)) {
                changed.put(file, out);
                woven.add(name);
            }
        }

        // Every target a config names must now be woven, else a mixin was skipped or a class is missing.
        List<String> missed = new ArrayList<>();
        for (Config config : Mixins.getConfigs()) {
            for (String target : config.getConfig().getTargets()) {
                String name = target.replace('/', '.');
                if (!woven.contains(name) && !alreadyWoven.contains(name)) {
                    missed.add(name + " (" + config.getName() + ")");
                }
            }
        }
        if (WeaveService.problems.get() > 0) {
            throw new IllegalStateException("Mixin logged " + WeaveService.problems.get()
                    + " warning(s)/error(s) (see above); nothing written");
        }
        if (!missed.isEmpty()) {
            throw new IllegalStateException("mixin targets not woven: " + missed + "; nothing written");
        }
        for (Map.Entry<Path, byte[]> e : changed.entrySet()) {
            Files.write(e.getKey(), e.getValue());
        }
        System.out.println("[weaver] " + configs + ": wove " + woven.size() + " class(es) " + woven
                + ", " + alreadyWoven.size() + " already woven, " + scanned + " scanned in " + dir);
    }

    private static List<Path> classFiles(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            return files.filter(p -> p.toString().endsWith(".class")).filter(p -> {
                String rel = dir.relativize(p).toString().replace('\\', '/');
                return !rel.startsWith(MIXIN_PACKAGE) && !rel.startsWith(OWN_PACKAGE);
            }).sorted().toList();
        }
    }

    /** True when a member carries Mixin's MixinMerged annotation, i.e. the class was woven before. */
    private static boolean isMerged(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_FRAMES);
        for (MethodNode m : node.methods) {
            if (has(m.visibleAnnotations) || has(m.invisibleAnnotations)) {
                return true;
            }
        }
        for (FieldNode f : node.fields) {
            if (has(f.visibleAnnotations) || has(f.invisibleAnnotations)) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(List<AnnotationNode> annotations) {
        return annotations != null && annotations.stream().anyMatch(a -> MERGED.equals(a.desc));
    }
}
