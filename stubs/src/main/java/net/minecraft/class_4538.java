// Stand-in for Minecraft 1.20.1's WorldView (class_4538): block access plus which chunks are loaded.
package net.minecraft;

public interface class_4538 extends class_1922 {
    /** isChunkLoaded. */
    boolean method_8393(int chunkX, int chunkZ);
}
