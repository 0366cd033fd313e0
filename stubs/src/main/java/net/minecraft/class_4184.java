// Stand-in for Minecraft 1.20.1's Camera (class_4184): the render pose taken from the camera entity.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The camera entity's interpolated position, yaw and pitch, plus an eye height that glides toward its standing eye height. */
public class class_4184 {
    /** Current eye height above the entity's feet. */
    private float field_18721;
    /** Eye height of the previous tick; frames interpolate from it to {@link #field_18721}. */
    private float field_18722;

    private class_243 pos = new class_243(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forward = new Vector3f(0, 0, 1);
    private final Vector3f right = new Vector3f(-1, 0, 0);
    private final Vector3f up = new Vector3f(0, 1, 0);

    /** Places the camera at the entity's eyes for this frame: position, eye height, yaw and pitch lerped by {@code tickDelta}. */
    public void stubs_update(class_1297 entity, float tickDelta) {
        class_243 feet = entity.stubs_lerpedPos(tickDelta);
        this.pos = new class_243(feet.field_1352, feet.field_1351 + class_3532.method_16439(tickDelta, field_18722, field_18721),
                feet.field_1350);
        float yaw = (float) Math.toRadians(entity.method_5705(tickDelta));
        float pitch = (float) Math.toRadians(entity.method_5695(tickDelta));
        // Yaw 0 looks toward +Z and grows clockwise seen from above; positive pitch looks down.
        rotation.identity().rotateY(-yaw).rotateX(pitch);
        float cosPitch = (float) Math.cos(pitch);
        forward.set((float) -Math.sin(yaw) * cosPitch, (float) -Math.sin(pitch), (float) Math.cos(yaw) * cosPitch);
        right.set((float) -Math.cos(yaw), 0, (float) -Math.sin(yaw));
        right.cross(forward, up);
    }

    /** One tick of the eye-height glide: the current value becomes the last and moves half way toward the standing eye height. */
    public void stubs_tickEyeHeight(class_1297 entity) {
        if (entity != null) {
            field_18722 = field_18721;
            field_18721 += (entity.method_5751() - field_18721) * 0.5F;
        }
    }

    /** The camera position in the world. */
    public class_243 method_19326() {
        return pos;
    }

    /** The camera's rotation: a turn by -yaw about Y, then by pitch about X. */
    public Quaternionf method_23767() {
        return new Quaternionf(rotation);
    }

    public Vector3f stubs_forward() {
        return new Vector3f(forward);
    }

    public Vector3f stubs_right() {
        return new Vector3f(right);
    }

    public Vector3f stubs_up() {
        return new Vector3f(up);
    }
}
