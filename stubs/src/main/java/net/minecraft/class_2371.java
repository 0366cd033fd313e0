// Stand-in for Minecraft 1.20.1's DefaultedList (class_2371): a list, optionally of fixed size with a default element.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A list that is either growable or fixed-size (pre-filled with a default). */
public class class_2371<E> extends AbstractList<E> {
    private final List<E> delegate;

    private class_2371(List<E> delegate) {
        this.delegate = delegate;
    }

    public static <E> class_2371<E> of() {
        return new class_2371<>(new ArrayList<>());
    }

    /** A fixed-size list filled with the default element. */
    @SuppressWarnings("unchecked")
    public static <E> class_2371<E> ofSize(int size, E defaultElement) {
        Object[] values = new Object[size];
        Arrays.fill(values, defaultElement);
        return new class_2371<>(Arrays.asList((E[]) values));
    }

    @Override
    public E get(int index) {
        return delegate.get(index);
    }

    @Override
    public E set(int index, E element) {
        return delegate.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        delegate.add(index, element);
    }

    @Override
    public int size() {
        return delegate.size();
    }
}
