// Stand-in for Minecraft 1.20.1's Vec2f (class_241): a float pair (used for pitch/yaw rotations).
package net.minecraft;

/** Float x and y (for a rotation: x = pitch, y = yaw). */
public class class_241 {
    /** x. */
    public final float field_1343;
    /** y. */
    public final float field_1342;

    public class_241(float x, float y) {
        this.field_1343 = x;
        this.field_1342 = y;
    }
}
