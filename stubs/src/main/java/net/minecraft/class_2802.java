// Stand-in for Minecraft 1.20.1's ChunkManager (class_2802): which chunks of a world are loaded.
package net.minecraft;

public abstract class class_2802 {
    /** isChunkLoaded. */
    public abstract boolean method_12123(int x, int z);
}
