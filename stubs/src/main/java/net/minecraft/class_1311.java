// Stand-in for Minecraft 1.20.1's SpawnGroup (class_1311): the category an entity type spawns in.
package net.minecraft;

/** No natural spawning in the stand-in, so one is enough. */
public enum class_1311 {
    /** MISC. */
    field_17715
}
