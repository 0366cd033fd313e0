// Stand-in for Minecraft 1.20.1's resource/data pack manager: reads data/ or assets/ files from the classpath.
package stubs.data;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

/**
 * Every classpath directory with a {@code data/} (server) or {@code assets/} (client) folder,
 * read into memory once. The pack name is "vanilla" for the minecraft namespace, else the namespace;
 * when two roots hold the same file the first wins.
 */
public final class ClasspathResources implements class_3300 {
    private final Map<class_2960, class_3298> files = new TreeMap<>();

    private ClasspathResources(String type) {
        try {
            Set<ClassLoader> loaders = new LinkedHashSet<>();
            if (Thread.currentThread().getContextClassLoader() != null) {
                loaders.add(Thread.currentThread().getContextClassLoader());
            }
            loaders.add(ClasspathResources.class.getClassLoader());
            Set<URL> roots = new LinkedHashSet<>();
            for (ClassLoader loader : loaders) {
                roots.addAll(Collections.list(loader.getResources(type)));
            }
            for (URL url : roots) {
                if (url.getProtocol().equals("file")) {
                    scanDirectory(Paths.get(url.toURI()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + type + " resources", e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server-side (data pack) resources. */
    public static ClasspathResources data() {
        return new ClasspathResources("data");
    }

    /** The client-side (resource pack) resources. */
    public static ClasspathResources assets() {
        return new ClasspathResources("assets");
    }

    @Override
    public Optional<class_3298> method_14486(class_2960 id) {
        return Optional.ofNullable(files.get(id));
    }

    @Override
    public Map<class_2960, class_3298> findResources(String startingPath, Predicate<class_2960> filter) {
        String prefix = startingPath.endsWith("/") ? startingPath : startingPath + "/";
        Map<class_2960, class_3298> found = new TreeMap<>();
        files.forEach((id, resource) -> {
            if (id.method_12832().startsWith(prefix) && filter.test(id)) {
                found.put(id, resource);
            }
        });
        return found;
    }

    /**
     * The *.json files under {@code <namespace>/<folder>/}, keyed by the id each one defines (under "recipes",
     * data/ns/recipes/a/b.json is ns:a/b) and kept in the manager's order.
     */
    public static Map<class_2960, class_3298> jsonFiles(class_3300 resources, String folder) {
        String prefix = folder + "/";
        // Insertion order, not sorted by id: "a-b.json" comes before "a.json", but "a" before "a-b".
        Map<class_2960, class_3298> byId = new LinkedHashMap<>();
        resources.findResources(folder, id -> id.method_12832().endsWith(".json")).forEach((file, resource) -> {
            String path = file.method_12832();
            byId.put(new class_2960(file.method_12836(), path.substring(prefix.length(), path.length() - ".json".length())),
                    resource);
        });
        return byId;
    }

    /** Parses the file as JSON; syntax errors are Gson's unchecked exceptions, left to the caller like the I/O error. */
    public static JsonElement readJson(class_3298 resource) throws IOException {
        try (Reader reader = resource.method_43039()) {
            return JsonParser.parseReader(reader);
        }
    }

    /** Adds "namespace/path"; files that do not form a valid id are not resources. */
    private void add(String relative, byte[] bytes) {
        class_2960 id = relative.indexOf('/') <= 0 ? null : class_2960.method_12829(relative.replaceFirst("/", ":"));
        if (id != null) {
            String pack = id.method_12836().equals("minecraft") ? "vanilla" : id.method_12836();
            files.putIfAbsent(id, new class_3298(pack, () -> new ByteArrayInputStream(bytes)));
        }
    }

    private void scanDirectory(Path typeDir) throws IOException {
        try (Stream<Path> walk = Files.walk(typeDir)) {
            for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile).sorted()::iterator) {
                add(typeDir.relativize(file).toString().replace(File.separatorChar, '/'), Files.readAllBytes(file));
            }
        }
    }
}
