// Stand-in for Minecraft 1.20.1's MatrixStack (class_4587): a stack of JOML transforms.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of model transforms; in the world pass the identity maps to camera-relative world coordinates. */
public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    /** Creates a stack holding one identity entry. */
    public class_4587() {
        stack.push(new class_4665(new Matrix4f()));
    }

    /** Saves the current transform; pair with {@link #method_22909()}. */
    public void method_22903() {
        stack.push(new class_4665(new Matrix4f(stack.peek().method_23761())));
    }

    /** Restores the transform saved by the matching push. */
    public void method_22909() {
        stack.pop();
    }

    /** The current entry. */
    public class_4665 method_23760() {
        return stack.peek();
    }

    /** Translates the current transform. */
    public void method_22904(double x, double y, double z) {
        stack.peek().method_23761().translate((float) x, (float) y, (float) z);
    }

    /** Translates the current transform. */
    public void method_46416(float x, float y, float z) {
        stack.peek().method_23761().translate(x, y, z);
    }

    /** Scales the current transform. */
    public void method_22905(float x, float y, float z) {
        stack.peek().method_23761().scale(x, y, z);
    }

    /** Rotates the current transform. */
    public void method_22907(Quaternionf quaternion) {
        stack.peek().method_23761().rotate(quaternion);
    }

    /** One level of the stack. */
    public static final class class_4665 {
        private final Matrix4f position;

        class_4665(Matrix4f position) {
            this.position = position;
        }

        /** The live position matrix of this level. */
        public Matrix4f method_23761() {
            return position;
        }
    }
}
