// Stand-in for Fabric Loader's Version: a mod version string.
package net.fabricmc.loader.api;

/** A version as written in fabric.mod.json. */
public interface Version {
    /** The version as written, for showing to people. */
    String getFriendlyString();
}
