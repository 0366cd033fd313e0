// Stand-in for Minecraft 1.20.1's RegistryEntryList (class_6885): a list of registry entries (e.g. a tag's contents).
package net.minecraft;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

/** An ordered list of registry entries. */
public interface class_6885<T> extends Iterable<class_6880<T>> {
    /** stream. */
    Stream<class_6880<T>> method_40239();

    /** Number of entries. */
    int size();

    /** Stand-in for RegistryEntryList.Named (class_6885.class_6888): the resolved contents of one tag. */
    class class_6888<T> implements class_6885<T> {
        private final class_6862<T> tag;
        private final List<class_6880<T>> entries;

        /** The entries of a tag (already flattened). */
        public class_6888(class_6862<T> tag, List<class_6880<T>> entries) {
            this.tag = tag;
            this.entries = List.copyOf(entries);
        }

        /** The tag these entries belong to. */
        public class_6862<T> getTag() {
            return tag;
        }

        @Override
        public Stream<class_6880<T>> method_40239() {
            return entries.stream();
        }

        @Override
        public int size() {
            return entries.size();
        }

        @Override
        public Iterator<class_6880<T>> iterator() {
            return entries.iterator();
        }

        @Override
        public String toString() {
            return "Named{" + tag + ", " + entries + "}";
        }
    }
}
