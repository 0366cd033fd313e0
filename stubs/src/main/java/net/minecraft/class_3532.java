// Stand-in for Minecraft 1.20.1's MathHelper (class_3532): small math helpers.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    /** clamp(int). */
    public static int method_15340(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    /** sin (radians). */
    public static float method_15374(float value) {
        // Math.sin gives the exact sine here, whereas Minecraft's MathHelper.sin reads a
        // precomputed table, so its results differ slightly.
        return (float) Math.sin(value);
    }

    /** wrapDegrees: the same angle in [-180, 180). */
    public static float method_15393(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }

    /** lerp(double). */
    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /** lerp(float). */
    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
