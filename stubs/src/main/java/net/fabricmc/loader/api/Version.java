// Stand-in for Fabric Loader's Version: a mod version string.
package net.fabricmc.loader.api;

public interface Version {
    /** The version as written in fabric.mod.json. */
    String getFriendlyString();
}
