// Stand-in for Minecraft 1.20.1's resource/data pack manager: reads data/ or assets/ files from the classpath.
package stubs.data;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

/**
 * A resource manager over every classpath root (directory or jar) that has a {@code data/} (server)
 * or {@code assets/} (client) folder. Files are read into memory once, at construction. The pack
 * name is "vanilla" for the minecraft namespace and the namespace (the mod id) otherwise; when two
 * roots hold the same file the first root on the classpath wins.
 */
public final class ClasspathResources implements class_3300 {
    private final String type;
    private final Map<class_2960, class_3298> files = new TreeMap<>();

    /** Scans the classpath for {@code <type>/<namespace>/...} files; type is "data" or "assets". */
    public ClasspathResources(String type) {
        this.type = type;
        for (Object root : roots(type)) {
            try {
                if (root instanceof Path dir) {
                    scanDirectory(dir);
                } else {
                    scanJar((File) root);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read resources from " + root, e);
            }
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

    /** Pack name for a namespace: vanilla's own files are the "vanilla" pack. */
    static String packName(String namespace) {
        return namespace.equals("minecraft") ? "vanilla" : namespace;
    }

    private void add(String relative, byte[] bytes) {
        // relative is "<namespace>/<path>"; files that do not form a valid id are not resources.
        int slash = relative.indexOf('/');
        if (slash <= 0) {
            return;
        }
        String namespace = relative.substring(0, slash);
        class_2960 id = class_2960.method_12829(namespace + ":" + relative.substring(slash + 1));
        if (id != null) {
            files.putIfAbsent(id, new class_3298(packName(namespace), () -> new ByteArrayInputStream(bytes)));
        }
    }

    private void scanDirectory(Path typeDir) throws IOException {
        try (Stream<Path> walk = Files.walk(typeDir)) {
            for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile).sorted()::iterator) {
                add(typeDir.relativize(file).toString().replace(File.separatorChar, '/'), Files.readAllBytes(file));
            }
        }
    }

    private void scanJar(File jar) throws IOException {
        String prefix = type + "/";
        try (JarFile jarFile = new JarFile(jar)) {
            for (JarEntry entry : Collections.list(jarFile.entries())) {
                if (!entry.isDirectory() && entry.getName().startsWith(prefix)) {
                    try (InputStream in = jarFile.getInputStream(entry)) {
                        add(entry.getName().substring(prefix.length()), in.readAllBytes());
                    }
                }
            }
        }
    }

    /**
     * Classpath roots holding the type folder: directories as the Path of their type folder, jars
     * as File. Both the class loaders and java.class.path are asked, since test runners may hide
     * entries from one of them.
     */
    private static Set<Object> roots(String type) {
        Set<Object> roots = new LinkedHashSet<>();
        Set<ClassLoader> loaders = new LinkedHashSet<>();
        if (Thread.currentThread().getContextClassLoader() != null) {
            loaders.add(Thread.currentThread().getContextClassLoader());
        }
        loaders.add(ClasspathResources.class.getClassLoader());
        for (ClassLoader loader : loaders) {
            try {
                Enumeration<URL> urls = loader.getResources(type);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    if (url.getProtocol().equals("file")) {
                        roots.add(Paths.get(url.toURI()).toAbsolutePath().normalize());
                    } else if (url.getProtocol().equals("jar")) {
                        roots.add(new File(((JarURLConnection) url.openConnection()).getJarFileURL().toURI())
                                .getAbsoluteFile());
                    }
                }
            } catch (IOException | URISyntaxException | RuntimeException e) {
                // An odd loader URL only loses that root; java.class.path below still covers it.
            }
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.isEmpty()) {
                continue;
            }
            File file = new File(entry).getAbsoluteFile();
            if (file.isDirectory()) {
                Path typeDir = file.toPath().resolve(type).toAbsolutePath().normalize();
                if (Files.isDirectory(typeDir)) {
                    roots.add(typeDir);
                }
            } else if (file.isFile() && file.getName().endsWith(".jar")) {
                roots.add(file);
            }
        }
        return roots;
    }
}
