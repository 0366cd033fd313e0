// Stand-in for Minecraft 1.20.1's Entity (class_1297): id, UUID, pose, name, NBT and ticking of everything in a world.
package net.minecraft;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;

/** No physics: an entity is where it was last put. Removal only marks it; its world drops it on its next tick. */
public abstract class class_1297 {
    /** Ids are unique across both sides, as the client and server share a process. */
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private class_1937 world;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_2561 customName;
    private boolean customNameVisible;
    private boolean noGravity;
    private boolean sneaking;
    private class_5529 removalReason;
    private int age;

    /** noClip: moves through blocks. */
    public boolean field_5960;
    /** lastRenderX/Y/Z: the position at the start of the current tick, for interpolation. */
    public double field_6038;
    public double field_5971;
    public double field_5989;
    /** prevYaw: yaw at the start of the current tick. */
    public float field_5982;
    /** Pitch at the start of the current tick. */
    protected float stubs_prevPitch;

    /** At the origin; calls {@link #method_5693()}. */
    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.method_5693();
    }

    /** initDataTracker: called from the constructor. */
    protected abstract void method_5693();

    /** readCustomDataFromNbt: reads what {@link #method_5652} wrote. */
    protected abstract void method_5749(class_2487 nbt);

    /** writeCustomDataToNbt: the subclass's own saved data. */
    protected abstract void method_5652(class_2487 nbt);

    /** getId: the network id, unique in this game. */
    public int method_5628() {
        return id;
    }

    /** setId: used by the client to take the id the server gave. */
    public void method_5838(int id) {
        this.id = id;
    }

    /** getUuid. */
    public UUID method_5667() {
        return uuid;
    }

    /** setUuid. */
    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    /** getType. */
    public class_1299<?> method_5864() {
        return type;
    }

    /** getWorld. */
    public class_1937 method_37908() {
        return world;
    }

    /** The caller updates the world tables. */
    public void stubs_setWorld(class_1937 world) {
        this.world = world;
    }

    /** getServer: the server of a server-side entity, null on clients. */
    public MinecraftServer method_5682() {
        return world instanceof class_3218 serverWorld ? serverWorld.method_8503() : null;
    }

    public int stubs_age() {
        return age;
    }

    /** getName: the custom name, else the type's translated name. */
    public class_2561 method_5477() {
        return customName != null ? customName : type.stubs_name();
    }

    /** getCustomName (nullable). */
    public class_2561 method_5797() {
        return customName;
    }

    /** hasCustomName. */
    public boolean method_16914() {
        return customName != null;
    }

    /** setCustomName (null clears it). */
    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    /** setCustomNameVisible. */
    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    /** getX. */
    public double method_23317() {
        return x;
    }

    /** getY. */
    public double method_23318() {
        return y;
    }

    /** getZ. */
    public double method_23321() {
        return z;
    }

    /** getPos. */
    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /** The position interpolated from the start of the tick by {@code tickDelta}, as frames draw the entity. */
    public class_243 stubs_lerpedPos(float tickDelta) {
        return new class_243(class_3532.method_16436(tickDelta, field_6038, method_23317()),
                class_3532.method_16436(tickDelta, field_5971, method_23318()),
                class_3532.method_16436(tickDelta, field_5989, method_23321()));
    }

    /** setPosition: the previous-tick values stay, so renderers interpolate. */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** refreshPositionAndAngles: sets the previous-tick values too, so a teleported entity does not slide. */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        keepLastPose();
    }

    /** updateTrackedPositionAndAngles: a pose from the server, on clients; placed directly. */
    public void method_5759(double x, double y, double z, float yaw, float pitch, int interpolationSteps,
            boolean interpolate) {
        this.method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** getYaw. */
    public float method_36454() {
        return yaw;
    }

    /** getPitch. */
    public float method_36455() {
        return pitch;
    }

    /** setYaw. */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /** setPitch. */
    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** getYaw(tickDelta): yaw interpolated from the start of the tick. */
    public float method_5705(float tickDelta) {
        return tickDelta == 1.0F ? yaw : class_3532.method_16439(tickDelta, field_5982, yaw);
    }

    /** getPitch(tickDelta): pitch interpolated from the start of the tick. */
    public float method_5695(float tickDelta) {
        return tickDelta == 1.0F ? pitch : class_3532.method_16439(tickDelta, stubs_prevPitch, pitch);
    }

    /** setHeadYaw: nothing in the stand-in reads a head yaw (it draws no heads), so it is not kept. */
    public void method_5847(float headYaw) {
    }

    /** getRotationVector: the unit look vector. */
    public class_243 method_5720() {
        return class_243.method_1030(pitch, yaw);
    }

    /** squaredDistanceTo(x, y, z) from the feet. */
    public double method_5649(double x, double y, double z) {
        return method_5707(new class_243(x, y, z));
    }

    /** squaredDistanceTo(vec) from the feet. */
    public double method_5707(class_243 vector) {
        return method_19538().method_1025(vector);
    }

    /** getChunkPos: the chunk the feet are in. */
    public class_1923 method_31476() {
        return new class_1923((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }

    /** isSneaking. */
    public boolean method_5715() {
        return sneaking;
    }

    /** Sets the sneak state (from the client's movement packets). */
    public void stubs_setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** setNoGravity. */
    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** getHeight. */
    public float method_17682() {
        return type.stubs_dimensions().stubs_height();
    }

    /** getBoundingBox: the type's box around the feet. */
    public class_238 method_5829() {
        double half = type.stubs_dimensions().stubs_width() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + method_17682(), z + half);
    }

    /** getEyeHeight(pose, dimensions): 85% of the height by default. */
    protected float method_18378(class_4050 pose, class_4048 dimensions) {
        return dimensions.stubs_height() * 0.85F;
    }

    /** getStandingEyeHeight. */
    public float method_5751() {
        return method_18378(class_4050.STANDING, type.stubs_dimensions());
    }

    /** getEyePos. */
    public class_243 method_33571() {
        return new class_243(x, y + method_5751(), z);
    }

    private void keepLastPose() {
        this.field_6038 = x;
        this.field_5971 = y;
        this.field_5989 = z;
        this.field_5982 = yaw;
        this.stubs_prevPitch = pitch;
    }

    /** tick: keeps the previous-tick pose for interpolation. */
    public void method_5773() {
        keepLastPose();
        this.age++;
    }

    /** damage: plain entities take no damage. */
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    /** canHit: whether clicks and raycasts can target it. */
    public boolean method_5863() {
        return false;
    }

    /** isPushable. */
    public boolean method_5810() {
        return false;
    }

    /** getPistonBehavior. */
    public class_3619 method_5657() {
        return class_3619.NORMAL;
    }

    /** teleport: every caller passes no relative {@code flags}; the same object changes worlds. */
    public boolean method_48105(class_3218 world, double destX, double destY, double destZ, Set<class_2709> flags,
            float yaw, float pitch) {
        boolean moved = world != this.world;
        if (moved && this.world instanceof class_3218 old) {
            old.stubs_detach(this);
        }
        this.world = world;
        this.method_5808(destX, destY, destZ, yaw, pitch);
        if (moved) {
            world.stubs_attach(this);
        }
        return true;
    }

    /** remove: marks it; its world drops it. */
    public void method_5650(class_5529 reason) {
        if (removalReason == null) {
            removalReason = reason;
        }
    }

    /** discard: removes the entity for good. */
    public void method_31472() {
        method_5650(class_5529.DISCARDED);
    }

    /** isRemoved. */
    public boolean method_31481() {
        return removalReason != null;
    }

    /** writeNbt: returns {@code nbt}. */
    public class_2487 method_5647(class_2487 nbt) {
        nbt.method_25927("UUID", uuid);
        nbt.method_10549("X", x);
        nbt.method_10549("Y", y);
        nbt.method_10549("Z", z);
        nbt.method_10549("Yaw", yaw);
        nbt.method_10549("Pitch", pitch);
        if (customName != null) {
            nbt.method_10582("CustomName", customName.getString());
        }
        nbt.method_10556("CustomNameVisible", customNameVisible);
        nbt.method_10556("NoGravity", noGravity);
        nbt.method_10569("Age", age);
        this.method_5652(nbt);
        return nbt;
    }

    /** readNbt: the reverse of {@link #method_5647}. */
    public void method_5651(class_2487 nbt) {
        if (nbt.method_25928("UUID")) {
            this.uuid = nbt.method_25926("UUID");
        }
        // Set directly: subclasses react to refreshPositionAndAngles, and their data is not read yet.
        this.x = nbt.method_10574("X");
        this.y = nbt.method_10574("Y");
        this.z = nbt.method_10574("Z");
        this.yaw = (float) nbt.method_10574("Yaw");
        this.pitch = (float) nbt.method_10574("Pitch");
        keepLastPose();
        // 8 = string tag
        this.customName = nbt.method_10573("CustomName", 8)
                ? class_2561.method_43470(nbt.method_10558("CustomName")) : null;
        this.customNameVisible = nbt.method_10577("CustomNameVisible");
        this.noGravity = nbt.method_10577("NoGravity");
        this.age = nbt.method_10550("Age");
        this.method_5749(nbt);
    }

    /** saveSelfNbt: with the type id; false (nothing written) when it is not saved. */
    public boolean method_5662(class_2487 nbt) {
        if (removalReason != null && removalReason.method_31486() || !type.stubs_isSaveable()) {
            return false;
        }
        nbt.method_10582("id", class_1299.method_5890(type).toString());
        method_5647(nbt);
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", x=" + x + ", y=" + y
                + ", z=" + z + "]";
    }

    /** Entity$RemovalReason. */
    public enum class_5529 {
        KILLED(true),
        DISCARDED(true),
        UNLOADED_TO_CHUNK(false),
        UNLOADED_WITH_PLAYER(false);

        private final boolean destroy;

        class_5529(boolean destroy) {
            this.destroy = destroy;
        }

        /** shouldDestroy: true when the entity will not come back. */
        public boolean method_31486() {
            return destroy;
        }
    }
}
