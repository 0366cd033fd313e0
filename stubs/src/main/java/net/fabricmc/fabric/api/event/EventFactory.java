// Stand-in for Fabric API's EventFactory: builds array-backed events.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.Function;

/** Creates events whose invoker is built from the current array of listeners. */
public final class EventFactory {
    private EventFactory() {
    }

    /**
     * An event backed by an array of listeners.
     *
     * @param type the listener interface, used to create the array
     * @param invokerFactory builds the invoker from the listeners registered so far
     */
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new ArrayBackedEvent<>(type, invokerFactory);
    }

    private static final class ArrayBackedEvent<T> extends Event<T> {
        private final Function<T[], T> invokerFactory;
        private T[] handlers;

        @SuppressWarnings("unchecked")
        ArrayBackedEvent(Class<? super T> type, Function<T[], T> invokerFactory) {
            this.invokerFactory = invokerFactory;
            this.handlers = (T[]) Array.newInstance(type, 0);
            this.invoker = invokerFactory.apply(handlers);
        }

        @Override
        public synchronized void register(T listener) {
            if (listener == null) {
                throw new NullPointerException("listener");
            }
            // A fresh array each time, so an invoker already running keeps its own snapshot.
            T[] copy = Arrays.copyOf(handlers, handlers.length + 1);
            copy[handlers.length] = listener;
            handlers = copy;
            invoker = invokerFactory.apply(copy);
        }
    }
}
