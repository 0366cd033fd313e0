// Stand-in for Minecraft 1.20.1's Identifier (class_2960): a "namespace:path" resource id.
package net.minecraft;

import java.util.Objects;

/** A namespaced id such as {@code minecraft:stone}; the namespace defaults to "minecraft". */
public class class_2960 implements Comparable<class_2960> {
    /** Namespace used when a string id has none. */
    public static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    /** Builds an id from both parts; throws IllegalArgumentException when either part has illegal characters. */
    public class_2960(String namespace, String path) {
        if (!isNamespaceValid(namespace) || !isPathValid(path)) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** Parses "ns:path" or "path" (namespace minecraft); throws IllegalArgumentException when invalid. */
    public class_2960(String id) {
        this(split(id)[0], split(id)[1]);
    }

    /** tryParse: the parsed id, or null when the string is not a valid id. */
    public static class_2960 method_12829(String id) {
        if (id == null) {
            return null;
        }
        String[] parts = split(id);
        return isNamespaceValid(parts[0]) && isPathValid(parts[1]) ? new class_2960(parts[0], parts[1]) : null;
    }

    /** getPath. */
    public String method_12832() {
        return path;
    }

    /** getNamespace. */
    public String method_12836() {
        return namespace;
    }

    private static String[] split(String id) {
        int colon = id.indexOf(':');
        if (colon < 0) {
            return new String[]{DEFAULT_NAMESPACE, id};
        }
        // ":path" means the default namespace, as in the game.
        String ns = colon == 0 ? DEFAULT_NAMESPACE : id.substring(0, colon);
        return new String[]{ns, id.substring(colon + 1)};
    }

    private static boolean isNamespaceValid(String ns) {
        if (ns == null || ns.isEmpty()) {
            return false;
        }
        for (int i = 0; i < ns.length(); i++) {
            char c = ns.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isPathValid(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    /** Orders by namespace, then path, i.e. as the "ns:path" strings read. */
    @Override
    public int compareTo(class_2960 other) {
        int byNamespace = namespace.compareTo(other.namespace);
        return byNamespace != 0 ? byNamespace : path.compareTo(other.path);
    }
}
