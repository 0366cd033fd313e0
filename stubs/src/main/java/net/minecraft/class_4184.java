// Stand-in for Minecraft 1.20.1's Camera (class_4184): the render pose taken from the camera entity.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The pose frames are rendered from: the camera entity's interpolated position plus an eye height
 * that glides toward the entity's standing eye height (one half-step per tick), its yaw and pitch.
 */
public class class_4184 {
    /** Current eye height above the entity's feet. */
    private float field_18721;
    /** Eye height of the previous tick; frames interpolate from it to {@link #field_18721}. */
    private float field_18722;

    private class_243 pos = new class_243(0, 0, 0);
    private float yaw;
    private float pitch;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forward = new Vector3f(0, 0, 1);
    private final Vector3f right = new Vector3f(-1, 0, 0);
    private final Vector3f up = new Vector3f(0, 1, 0);

    /**
     * Places the camera at the entity's eyes for this frame: position lerped by {@code tickDelta}
     * between the start of the tick and now, eye height lerped from last to current, yaw and
     * pitch lerped likewise.
     */
    public void stubs_update(class_1297 entity, float tickDelta) {
        if (entity == null) {
            return;
        }
        double x = class_3532.method_16436(tickDelta, entity.field_6038, entity.method_23317());
        double y = class_3532.method_16436(tickDelta, entity.field_5971, entity.method_23318());
        double z = class_3532.method_16436(tickDelta, entity.field_5989, entity.method_23321());
        float eye = class_3532.method_16439(tickDelta, field_18722, field_18721);
        this.pos = new class_243(x, y + eye, z);
        setRotation(entity.method_5705(tickDelta), entity.method_5695(tickDelta));
    }

    /**
     * One tick of the eye-height glide: the last value becomes the current one, and the current one
     * moves half way toward the entity's standing eye height.
     */
    public void stubs_tickEyeHeight(class_1297 entity) {
        if (entity == null) {
            return;
        }
        field_18722 = field_18721;
        field_18721 += (entity.method_5751() - field_18721) * 0.5F;
    }

    private void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
        float yawRad = (float) Math.toRadians(yaw);
        float pitchRad = (float) Math.toRadians(pitch);
        // Yaw 0 looks toward +Z and grows clockwise seen from above; positive pitch looks down.
        rotation.identity().rotateY(-yawRad).rotateX(pitchRad);
        float cosPitch = (float) Math.cos(pitchRad);
        forward.set((float) -Math.sin(yawRad) * cosPitch, (float) -Math.sin(pitchRad), (float) Math.cos(yawRad) * cosPitch);
        right.set((float) -Math.cos(yawRad), 0, (float) -Math.sin(yawRad));
        right.cross(forward, up);
    }

    /** The camera position in the world. */
    public class_243 method_19326() {
        return pos;
    }

    /** The camera's rotation: a turn by -yaw about Y, then by pitch about X. */
    public Quaternionf method_23767() {
        return new Quaternionf(rotation);
    }

    /** Unit vector the camera looks along. */
    public Vector3f stubs_forward() {
        return new Vector3f(forward);
    }

    /** Unit vector to the right of the view. */
    public Vector3f stubs_right() {
        return new Vector3f(right);
    }

    /** Unit vector up in the view. */
    public Vector3f stubs_up() {
        return new Vector3f(up);
    }
}
