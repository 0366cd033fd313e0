// Stand-in for Fabric Loader's FabricLoader: game/config directories and the loaded mods.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

import stubs.client.ModLoader;

/** The loader's view of the running game; one instance per process. */
public interface FabricLoader {
    /** The loader of this process. */
    static FabricLoader getInstance() {
        return ModLoader.INSTANCE;
    }

    /** The game directory the game was started with. */
    Path getGameDir();

    /** {@code <gameDir>/config}, created on first request. */
    Path getConfigDir();

    /** The mod with this id, read from a fabric.mod.json on the classpath. */
    Optional<ModContainer> getModContainer(String id);

    /** True when a mod with this id is on the classpath. */
    boolean isModLoaded(String id);
}
