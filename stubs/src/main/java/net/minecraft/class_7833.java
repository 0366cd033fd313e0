// Stand-in for Minecraft 1.20.1's RotationAxis (class_7833): builds quaternions for rotations about an axis.
package net.minecraft;

import org.joml.Quaternionf;

/** A rotation axis; {@link #rotation(float)} takes radians. */
@FunctionalInterface
public interface class_7833 {
    /** POSITIVE_X. */
    class_7833 field_40714 = rad -> new Quaternionf().rotationX(rad);
    /** POSITIVE_Y. */
    class_7833 field_40716 = rad -> new Quaternionf().rotationY(rad);

    /** The rotation by an angle in radians. */
    Quaternionf rotation(float rad);

    /** The rotation by an angle in degrees. */
    default Quaternionf rotationDegrees(float deg) {
        return rotation((float) Math.toRadians(deg));
    }
}
