// Stand-in for Fabric API's Event: a holder of listeners with an invoker that calls them all.
package net.fabricmc.fabric.api.event;

/**
 * An event that callbacks register on and the game fires through {@link #invoker()}.
 *
 * @param <T> the listener type
 */
public abstract class Event<T> {
    /** The invoker, rebuilt whenever a listener registers. */
    protected volatile T invoker;

    /** The object that calls every registered listener. */
    public final T invoker() {
        return invoker;
    }

    /** Adds a listener; it is called after the ones registered before it. */
    public abstract void register(T listener);
}
