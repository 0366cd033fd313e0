package k4k.claudecraft.agent;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3619;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.jetbrains.annotations.Nullable;

/**
 * The body of an agent: a no-clip, gravity-free, invulnerable entity that
 * remembers the name of the agent it belongs to. On the server it reports
 * ticks, moves and removal to {@link AgentService}; on clients it glides
 * smoothly to each new position.
 */
public class AgentEntity extends class_1297 {

    /**
     * Half the 0.5-block body height the type is registered with, so the eye sits at the body's
     * center.
     */
    public static final float EYE_HEIGHT = 0.25F;

    private static final String NAME_KEY = "AgentName";
    /**
     * Glide length is 4 × √distance ticks, clamped to [4, 40]. For example, 9 blocks gives 12
     * ticks, 0.25 blocks rounds to 2 and clamps up to 4, and 200 blocks gives 57, clamped to 40.
     */
    private static final int MIN_GLIDE_TICKS = 4;
    private static final int MAX_GLIDE_TICKS = 40;
    private static final int TURN_TICKS = 6;

    @Nullable
    private String agentName;

    /** The client-side glide in flight, if any — see {@link #method_5759}. */
    private int glideTick;
    private int glideDuration;
    private double glideFromX;
    private double glideFromY;
    private double glideFromZ;
    private float glideFromYaw;
    private float glideFromPitch;
    private double glideToX;
    private double glideToY;
    private double glideToZ;
    /** Shortest yaw distance to travel, wrapped to [-180, 180). */
    private float glideYawDelta;
    private float glideToPitch;

    public AgentEntity(class_1299<? extends AgentEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
        this.method_5875(true);
        this.method_5880(true);
    }

    @Nullable
    public String getAgentName() {
        return this.agentName;
    }

    public void setAgentName(String name) {
        this.agentName = name;
        this.method_5665(class_2561.method_43470(name));
    }

    @Override
    protected void method_5693() {
        // No tracked data of its own.
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        // 8 = string tag
        if (nbt.method_10573(NAME_KEY, 8)) {
            this.setAgentName(nbt.method_10558(NAME_KEY));
        }
        // Re-applies the flag the constructor sets, after the saved data has been read.
        this.method_5880(true);
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        if (this.agentName != null) {
            nbt.method_10582(NAME_KEY, this.agentName);
        }
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Only the server drives agent logic. Clients only play back the glide and never report to
        // the service.
        if (this.method_37908() instanceof class_3218 world) {
            AgentService.onAgentTick(this, world);
        } else if (this.glideDuration > 0) {
            this.glide();
        }
    }

    /**
     * Replaces vanilla interpolation with a glide to the new pose. The glide
     * lasts longer the farther the target is (by the square root of the
     * distance, clamped); a pure turn takes a fixed number of ticks.
     */
    @Override
    public void method_5759(double x, double y, double z, float yaw, float pitch, int interpolationSteps,
            boolean interpolate) {
        double distance = Math.sqrt(this.method_5649(x, y, z));
        float yawDelta = class_3532.method_15393(yaw - this.method_36454());
        // An update that changes nothing is ignored, so it cannot restart a glide already in
        // flight.
        if (distance < 1.0E-4 && Math.abs(yawDelta) < 0.01F && Math.abs(pitch - this.method_36455()) < 0.01F) {
            return;
        }
        // The start is the current, possibly mid-glide, pose. A new target arriving mid-glide
        // therefore continues from where the body is, without a jump.
        this.glideFromX = this.method_23317();
        this.glideFromY = this.method_23318();
        this.glideFromZ = this.method_23321();
        this.glideFromYaw = this.method_36454();
        this.glideFromPitch = this.method_36455();
        this.glideToX = x;
        this.glideToY = y;
        this.glideToZ = z;
        // A turn from 170° to -170° is stored as +20°, not -340°.
        this.glideYawDelta = yawDelta;
        this.glideToPitch = pitch;
        this.glideTick = 0;
        // A pure turn takes a fixed 6 ticks, whatever the angle.
        this.glideDuration = distance < 1.0E-4
                ? TURN_TICKS
                : class_3532.method_15340((int) Math.round(MIN_GLIDE_TICKS * Math.sqrt(distance)),
                        MIN_GLIDE_TICKS, MAX_GLIDE_TICKS);
    }

    private void glide() {
        this.glideTick++;
        // t runs 1/duration … 1, so the last step lands exactly on the target.
        float t = (float) this.glideTick / this.glideDuration;
        // Smoothstep, so the glide starts and settles softly.
        float eased = t * t * (3.0F - 2.0F * t);
        this.method_5814(
                class_3532.method_16436(eased, this.glideFromX, this.glideToX),
                class_3532.method_16436(eased, this.glideFromY, this.glideToY),
                class_3532.method_16436(eased, this.glideFromZ, this.glideToZ));
        // Yaw is offset by the wrapped delta rather than interpolated between endpoints, so it
        // always takes the short way round.
        this.method_36456(this.glideFromYaw + this.glideYawDelta * eased);
        this.method_36457(class_3532.method_16439(eased, this.glideFromPitch, this.glideToPitch));
        if (this.glideTick >= this.glideDuration) {
            this.glideDuration = 0;
        }
    }

    @Override
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        super.method_5808(x, y, z, yaw, pitch);
        // Moves made before a name is assigned are not reported, since the service has nothing to
        // key them by.
        if (this.agentName != null && this.method_37908() instanceof class_3218 world) {
            AgentService.onAgentMoved(this, world);
        }
    }

    @Override
    public void method_5650(class_1297.class_5529 reason) {
        super.method_5650(reason);
        if (reason.method_31486() && this.method_37908() instanceof class_3218 world) {
            AgentService.onAgentDestroyed(this, world.method_8503());
        }
    }

    @Override
    protected float method_18378(class_4050 pose, class_4048 dimensions) {
        return EYE_HEIGHT;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    @Override
    public boolean method_5863() {
        return true;
    }

    @Override
    public boolean method_5810() {
        return false;
    }

    @Override
    public class_3619 method_5657() {
        return class_3619.field_15975;
    }
}
