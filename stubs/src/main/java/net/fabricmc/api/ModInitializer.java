// Stand-in for Fabric Loader's ModInitializer: the "main" entrypoint of a mod.
package net.fabricmc.api;

/** A mod's common entrypoint, listed under {@code entrypoints.main} in fabric.mod.json. */
@FunctionalInterface
public interface ModInitializer {
    /** Called once at start, before any client entrypoint. */
    void onInitialize();
}
