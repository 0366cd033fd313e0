// Stand-in for Fabric Loader's FabricLoader: the config directory and the loaded mods.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

import stubs.client.ModLoader;

/** The loader's view of the running game; one instance per process. */
public interface FabricLoader {
    static FabricLoader getInstance() {
        return ModLoader.INSTANCE;
    }

    /** {@code <gameDir>/config}, created on first request. */
    Path getConfigDir();

    /** The mod with this id, read from a fabric.mod.json on the classpath. */
    Optional<ModContainer> getModContainer(String id);
}
