// Stand-in for Minecraft 1.20.1's Identifier (class_2960): a "namespace:path" resource id.
package net.minecraft;

import java.util.Objects;

/** The namespace defaults to "minecraft". */
public class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    /** Throws IllegalArgumentException when either part has illegal characters. */
    public class_2960(String namespace, String path) {
        if (!isValid(namespace, "") || !isValid(path, "/")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** Parses "ns:path" or "path"; throws IllegalArgumentException when invalid. */
    public class_2960(String id) {
        this(split(id)[0], split(id)[1]);
    }

    /** tryParse: null when the string is not a valid id. */
    public static class_2960 method_12829(String id) {
        if (id == null) {
            return null;
        }
        String[] parts = split(id);
        return isValid(parts[0], "") && isValid(parts[1], "/") ? new class_2960(parts[0], parts[1]) : null;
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
        // ":path" means the default namespace, as in the game.
        return colon <= 0 ? new String[]{"minecraft", id.substring(colon + 1)}
                : new String[]{id.substring(0, colon), id.substring(colon + 1)};
    }

    private static boolean isValid(String part, String extra) {
        return part != null && !part.isEmpty() && part.chars().allMatch(c -> c == '_' || c == '-' || c == '.'
                || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || extra.indexOf(c) >= 0);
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

    /** Orders as the "ns:path" strings read. */
    @Override
    public int compareTo(class_2960 other) {
        int byNamespace = namespace.compareTo(other.namespace);
        return byNamespace != 0 ? byNamespace : path.compareTo(other.path);
    }
}
