// Build-time stand-in for Fabric Loader's mixin application: applies the mod's mixin config to the
// compiled classes in the build output directory, writing the woven bytes back in place.
package stubs.weave;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

/**
 * {@code Weaver <classes dir>}, run by Maven in process-classes, applies claudecraft.mixins.json.
 * Classes carrying MixinMerged are skipped, so a second run changes nothing. Any error or Mixin
 * warning (a missing target or refmap is only a warning to it) fails the run before anything is written.
 */
public final class Weaver {
    private static final String MERGED = "Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;";
    private static final String CONFIG = "claudecraft.mixins.json";

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args[0]).toAbsolutePath().normalize();
        WeaveService.outputDir = dir;

        // The order matters: without the phase switch nothing is woven and nothing is said.
        MixinBootstrap.init();
        Mixins.addConfiguration(CONFIG);
        IMixinTransformer transformer = WeaveService.transformerFactory.createTransformer();
        MixinExtrasBootstrap.init();
        WeaveAgent.phaseConsumer.accept(Phase.DEFAULT);

        Map<Path, byte[]> changed = new LinkedHashMap<>();
        Set<String> woven = new TreeSet<>();
        Set<String> alreadyWoven = new TreeSet<>();
        int scanned = 0;
        List<Path> files;
        try (Stream<Path> walk = Files.walk(dir)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : files) {
            String path = dir.relativize(file).toString().replace('\\', '/');
            if (path.startsWith("k4k/claudecraft/mixin/") || path.startsWith("stubs/weave/")) {
                continue;
            }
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
        System.out.println("[weaver] " + CONFIG + ": wove " + woven.size() + " class(es) " + woven
                + ", " + alreadyWoven.size() + " already woven, " + scanned + " scanned in " + dir);
    }

    /** Whether the class was woven before: a member carries MixinMerged. */
    private static boolean isMerged(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_FRAMES);
        return Stream.concat(
                node.methods.stream().flatMap(m -> Stream.of(m.visibleAnnotations, m.invisibleAnnotations)),
                node.fields.stream().flatMap(f -> Stream.of(f.visibleAnnotations, f.invisibleAnnotations)))
            .filter(Objects::nonNull).flatMap(List::stream).anyMatch(a -> MERGED.equals(a.desc));
    }
}
