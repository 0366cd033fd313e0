// Stand-in for Minecraft 1.20.1's Registry (class_2378): ids to values, the reverse lookup, and tags.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * Values by id in registration order, ids by value (identity), and tags. Tags are kept as written in their
 * files and resolved on every lookup, so entries registered after the tags were loaded (mod content) still count.
 */
public class class_2378<T> implements Iterable<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idByValue = new IdentityHashMap<>();
    private final Map<class_2960, List<String>> tags = new TreeMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /** register: adds the entry under the id and returns it. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.add(id, entry);
        return entry;
    }

    /** Throws IllegalStateException for a duplicate id or value. */
    public synchronized void add(class_2960 id, T value) {
        if (byId.containsKey(id) || idByValue.containsKey(value)) {
            throw new IllegalStateException("Duplicate id " + id + " or value in registry " + key.method_29177());
        }
        byId.put(id, value);
        idByValue.put(value, id);
    }

    /** get: the value with the id, or null. */
    public T method_10223(class_2960 id) {
        return id == null ? null : byId.get(id);
    }

    /** getId: null when the value is not registered. */
    public class_2960 method_10221(T value) {
        return idByValue.get(value);
    }

    /** getIds, in registration order. */
    public Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    /** containsId. */
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    /** size. */
    public int method_10204() {
        return byId.size();
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(byId.values()).iterator();
    }

    /** getKey: this registry's key (an entry of minecraft:root). */
    public class_5321<? extends class_2378<T>> method_30517() {
        return key;
    }

    /** Replaces the definition of a tag: ids and "#namespace:tag" references, as in a tag file. */
    public synchronized void setTag(class_2960 tag, List<String> values) {
        tags.put(tag, List.copyOf(values));
    }

    /** getEntryList: the tag's entries, nested tags flattened; empty when the tag does not exist. */
    @SuppressWarnings("unchecked")
    public Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag) {
        if (!tags.containsKey(tag.comp_327())) {
            return Optional.empty();
        }
        List<class_6880<T>> entries = new ArrayList<>();
        for (class_2960 id : resolve(tag.comp_327())) {
            entries.add(new class_6880<>(class_5321.method_29179((class_5321<class_2378<T>>) key, id), byId.get(id)));
        }
        return Optional.of(new class_6885.class_6888<>(entries));
    }

    /** iterateEntries: the tag's entries, nothing when the tag does not exist. */
    public Iterable<class_6880<T>> method_40286(class_6862<T> tag) {
        return method_40266(tag).<Iterable<class_6880<T>>>map(list -> list).orElse(List.of());
    }

    /** streamTags, sorted by id. */
    public synchronized Stream<class_6862<T>> method_40273() {
        return new ArrayList<>(tags.keySet()).stream().map(id -> class_6862.method_40092(key, id));
    }

    /** True when the value is in the tag (nested tags included). */
    public boolean isIn(class_6862<T> tag, T value) {
        class_2960 id = idByValue.get(value);
        return id != null && resolve(tag.comp_327()).contains(id);
    }

    /** The registered ids of a tag in file order, nested tags expanded in place (a tag nested in itself once). */
    private Set<class_2960> resolve(class_2960 tag) {
        Set<class_2960> out = new LinkedHashSet<>();
        resolve(tag, out, new HashSet<>());
        return out;
    }

    private void resolve(class_2960 tag, Set<class_2960> out, Set<class_2960> visiting) {
        List<String> values = tags.get(tag);
        if (values == null || !visiting.add(tag)) {
            return;
        }
        for (String value : values) {
            class_2960 id = class_2960.method_12829(value.startsWith("#") ? value.substring(1) : value);
            if (id != null && value.startsWith("#")) {
                resolve(id, out, visiting);
            } else if (id != null && byId.containsKey(id)) {
                out.add(id);
            }
        }
    }
}
