// Stand-in for Minecraft 1.20.1's HitResult (class_239): what a ray or click hit, and where.
package net.minecraft;

public abstract class class_239 {
    protected final class_243 pos;

    protected class_239(class_243 pos) {
        this.pos = pos;
    }

    /** getType. */
    public abstract class_240 method_17783();

    /** getPos: the point hit. */
    public class_243 method_17784() {
        return pos;
    }

    /** HitResult$Type. */
    public enum class_240 {
        MISS,
        /** BLOCK. */
        field_1332,
        ENTITY
    }
}
