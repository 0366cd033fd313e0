// Stand-in for Fabric Loader's ModMetadata: the fields of a fabric.mod.json.
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

/** The parts of fabric.mod.json the game reads. */
public interface ModMetadata {
    /** The mod id. */
    String getId();

    /** The display name (the id when the file has none). */
    String getName();

    /** The mod version. */
    Version getVersion();
}
