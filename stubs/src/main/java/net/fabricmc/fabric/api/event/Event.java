// Stand-in for Fabric API's Event: a holder of listeners with an invoker that calls them all.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.Function;

/** The invoker is rebuilt from the listeners whenever one registers. */
public class Event<T> {
    private final Function<T[], T> invokerFactory;
    private T[] handlers;
    private volatile T invoker;

    @SuppressWarnings("unchecked")
    Event(Class<? super T> type, Function<T[], T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        this.handlers = (T[]) Array.newInstance(type, 0);
        this.invoker = invokerFactory.apply(handlers);
    }

    /** The object that calls every registered listener. */
    public final T invoker() {
        return invoker;
    }

    /** Adds a listener; it is called after the ones registered before it. */
    public synchronized void register(T listener) {
        // A fresh array each time, so an invoker already running keeps its own snapshot.
        T[] copy = Arrays.copyOf(handlers, handlers.length + 1);
        copy[handlers.length] = listener;
        handlers = copy;
        invoker = invokerFactory.apply(copy);
    }
}
