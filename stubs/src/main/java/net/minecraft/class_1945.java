// Stand-in for Minecraft 1.20.1's ModifiableWorld (class_1945): adding entities to a world.
package net.minecraft;

public interface class_1945 {
    /** spawnEntity: false when it was not added (e.g. its UUID is taken). */
    boolean method_8649(class_1297 entity);
}
