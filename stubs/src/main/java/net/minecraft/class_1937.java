// Stand-in for Minecraft 1.20.1's World (class_1937): blocks, clock, weather and entities of one dimension.
package net.minecraft;

import stubs.world.Terrain;

/**
 * What the server and client worlds share: the key, the flat terrain with its changed blocks,
 * time and weather, raycasts and entity lookup by id.
 */
public abstract class class_1937 implements class_1922 {
    /** OVERWORLD. */
    public static final class_5321<class_1937> field_25179 = key("overworld");
    /** THE_NETHER. */
    public static final class_5321<class_1937> field_25180 = key("the_nether");
    /** THE_END. */
    public static final class_5321<class_1937> field_25181 = key("the_end");

    /** isClient. */
    public final boolean field_9236;
    private final class_5321<class_1937> registryKey;
    /** The blocks. */
    protected final Terrain terrain = new Terrain();
    private volatile long time;
    private volatile long timeOfDay;
    private volatile boolean raining;
    private volatile boolean thundering;

    protected class_1937(class_5321<class_1937> registryKey, boolean isClient) {
        this.registryKey = registryKey;
        this.field_9236 = isClient;
    }

    private static class_5321<class_1937> key(String path) {
        return class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", path));
    }

    /** All entities of this world (a snapshot or a live view; do not modify). */
    public abstract Iterable<class_1297> stubs_entities();

    /** getRegistryKey. */
    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    /** getBlockState. */
    @Override
    public class_2680 method_8320(class_2338 pos) {
        return terrain.get(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    /** setBlockState: true when the block changed. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        return terrain.set(pos.method_10263(), pos.method_10264(), pos.method_10260(), state);
    }

    /** The changed blocks of the terrain. */
    public Terrain stubs_terrain() {
        return terrain;
    }

    /**
     * raycast: walks the blocks along the segment (every non-air block is a full cube) and returns
     * the first one hit with the face the ray entered through; a MISS at the end otherwise.
     */
    @Override
    public class_3965 method_17742(class_3959 context) {
        class_243 start = context.stubs_start();
        class_243 end = context.stubs_end();
        double dx = end.field_1352 - start.field_1352;
        double dy = end.field_1351 - start.field_1351;
        double dz = end.field_1350 - start.field_1350;
        int x = (int) Math.floor(start.field_1352);
        int y = (int) Math.floor(start.field_1351);
        int z = (int) Math.floor(start.field_1350);
        class_2350 missSide = facing(-dx, -dy, -dz);
        if (!terrain.get(x, y, z).method_26215()) {
            return new class_3965(start, missSide, new class_2338(x, y, z), false);
        }
        int stepX = (int) Math.signum(dx);
        int stepY = (int) Math.signum(dy);
        int stepZ = (int) Math.signum(dz);
        // Ray parameter t runs 0..1 over the segment; tMax is where the next boundary on an axis is crossed.
        double tDeltaX = stepX == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dx);
        double tDeltaY = stepY == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dy);
        double tDeltaZ = stepZ == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dz);
        double tMaxX = stepX == 0 ? Double.POSITIVE_INFINITY
                : (stepX > 0 ? (x + 1 - start.field_1352) : (start.field_1352 - x)) * tDeltaX;
        double tMaxY = stepY == 0 ? Double.POSITIVE_INFINITY
                : (stepY > 0 ? (y + 1 - start.field_1351) : (start.field_1351 - y)) * tDeltaY;
        double tMaxZ = stepZ == 0 ? Double.POSITIVE_INFINITY
                : (stepZ > 0 ? (z + 1 - start.field_1350) : (start.field_1350 - z)) * tDeltaZ;
        while (true) {
            double t;
            class_2350 side;
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                t = tMaxX;
                x += stepX;
                tMaxX += tDeltaX;
                side = stepX > 0 ? class_2350.WEST : class_2350.EAST;
            } else if (tMaxY <= tMaxZ) {
                t = tMaxY;
                y += stepY;
                tMaxY += tDeltaY;
                side = stepY > 0 ? class_2350.DOWN : class_2350.UP;
            } else {
                t = tMaxZ;
                z += stepZ;
                tMaxZ += tDeltaZ;
                side = stepZ > 0 ? class_2350.NORTH : class_2350.field_11035;
            }
            if (t > 1.0) {
                return new class_3965(end, missSide, class_2338.method_49637(end.field_1352, end.field_1351,
                        end.field_1350), true);
            }
            if (y < Terrain.MIN_Y - 1 && stepY <= 0 || y > Terrain.MAX_Y && stepY >= 0) {
                // Left the world's height for good: nothing more to hit.
                return new class_3965(end, missSide, class_2338.method_49637(end.field_1352, end.field_1351,
                        end.field_1350), true);
            }
            if (!terrain.get(x, y, z).method_26215()) {
                class_243 hit = new class_243(start.field_1352 + dx * t, start.field_1351 + dy * t,
                        start.field_1350 + dz * t);
                return new class_3965(hit, side, new class_2338(x, y, z), false);
            }
        }
    }

    /** The direction closest to the vector (the side a miss reports, as the game does). */
    private static class_2350 facing(double x, double y, double z) {
        double ax = Math.abs(x);
        double ay = Math.abs(y);
        double az = Math.abs(z);
        if (ay >= ax && ay >= az) {
            return y >= 0 ? class_2350.UP : class_2350.DOWN;
        }
        if (ax >= az) {
            return x >= 0 ? class_2350.EAST : class_2350.WEST;
        }
        return z >= 0 ? class_2350.field_11035 : class_2350.NORTH;
    }

    /** getEntityById: the live entity with the network id, or null. */
    public class_1297 method_8469(int id) {
        for (class_1297 entity : stubs_entities()) {
            if (entity.method_5628() == id && !entity.method_31481()) {
                return entity;
            }
        }
        return null;
    }

    /** getTime: ticks the world has run. */
    public long method_8510() {
        return time;
    }

    /** getTimeOfDay: the daylight clock (0 = sunrise, 24000 per day). */
    public long method_8532() {
        return timeOfDay;
    }

    /** isRaining. */
    public boolean method_8419() {
        return raining;
    }

    /** isThundering. */
    public boolean method_8546() {
        return thundering;
    }

    /** Sets clock and weather (the client's copy follows the server's with this). */
    public void stubs_setGameState(long time, long timeOfDay, boolean raining, boolean thundering) {
        this.time = time;
        this.timeOfDay = timeOfDay;
        this.raining = raining;
        this.thundering = thundering;
    }

    /** Advances the clock by one tick. */
    protected void stubs_advanceTime() {
        time++;
        timeOfDay++;
    }
}
