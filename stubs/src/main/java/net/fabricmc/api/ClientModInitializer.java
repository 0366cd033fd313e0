// Stand-in for Fabric Loader's ClientModInitializer: the "client" entrypoint of a mod.
package net.fabricmc.api;

/** A mod's client entrypoint, listed under {@code entrypoints.client} in fabric.mod.json. */
@FunctionalInterface
public interface ClientModInitializer {
    /** Called once at start, after every main entrypoint. */
    void onInitializeClient();
}
