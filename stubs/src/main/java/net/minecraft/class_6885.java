// Stand-in for Minecraft 1.20.1's RegistryEntryList (class_6885): a list of registry entries (e.g. a tag's contents).
package net.minecraft;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface class_6885<T> extends Iterable<class_6880<T>> {
    /** stream. */
    Stream<class_6880<T>> method_40239();

    /** Stand-in for RegistryEntryList.Named (class_6885.class_6888): the resolved contents of one tag. */
    class class_6888<T> implements class_6885<T> {
        private final List<class_6880<T>> entries;

        public class_6888(List<class_6880<T>> entries) {
            this.entries = List.copyOf(entries);
        }

        @Override
        public Stream<class_6880<T>> method_40239() {
            return entries.stream();
        }

        @Override
        public Iterator<class_6880<T>> iterator() {
            return entries.iterator();
        }
    }
}
