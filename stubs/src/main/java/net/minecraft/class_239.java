// Stand-in for Minecraft 1.20.1's HitResult (class_239): what a ray or click hit.
package net.minecraft;

public abstract class class_239 {
    /** getType. */
    public abstract class_240 method_17783();

    /** HitResult$Type. */
    public enum class_240 {
        MISS,
        /** BLOCK. */
        field_1332,
        ENTITY
    }
}
