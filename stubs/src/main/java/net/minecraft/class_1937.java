// Stand-in for Minecraft 1.20.1's World (class_1937): blocks, clock, weather and entities of one dimension.
package net.minecraft;

import stubs.world.Terrain;

/** What the server and client worlds share. */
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

    /** A snapshot or a live view; do not modify. */
    public abstract Iterable<class_1297> stubs_entities();

    /** getRegistryKey. */
    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return terrain.get(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    /** setBlockState: true when the block changed. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        return terrain.set(pos.method_10263(), pos.method_10264(), pos.method_10260(), state);
    }

    /** raycast: the first non-air block (a full cube) along the segment, with the face entered. */
    @Override
    public class_3965 method_17742(class_3959 context) {
        class_243 start = context.stubs_start();
        class_243 end = context.stubs_end();
        double[] from = {start.field_1352, start.field_1351, start.field_1350};
        double[] delta = {end.field_1352 - from[0], end.field_1351 - from[1], end.field_1350 - from[2]};
        int[] block = new int[3];
        int[] step = new int[3];
        // Ray parameter t runs 0..1 over the segment; tMax is where the next boundary on an axis is crossed.
        double[] tDelta = new double[3];
        double[] tMax = new double[3];
        for (int i = 0; i < 3; i++) {
            block[i] = (int) Math.floor(from[i]);
            step[i] = (int) Math.signum(delta[i]);
            tDelta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / delta[i]);
            tMax[i] = step[i] == 0 ? Double.POSITIVE_INFINITY
                    : (step[i] > 0 ? block[i] + 1 - from[i] : from[i] - block[i]) * tDelta[i];
        }
        class_2350 missSide = facing(-delta[0], -delta[1], -delta[2]);
        class_2350 side = missSide;
        double t = 0.0;
        while (terrain.get(block[0], block[1], block[2]).method_26215()) {
            int axis = tMax[0] <= tMax[1] && tMax[0] <= tMax[2] ? 0 : tMax[1] <= tMax[2] ? 1 : 2;
            t = tMax[axis];
            block[axis] += step[axis];
            tMax[axis] += tDelta[axis];
            // The face entered is the one facing back along the step.
            side = facing(axis == 0 ? -step[0] : 0, axis == 1 ? -step[1] : 0, axis == 2 ? -step[2] : 0);
            if (t > 1.0 || block[1] < Terrain.MIN_Y - 1 && step[1] <= 0 || block[1] > Terrain.MAX_Y && step[1] >= 0) {
                // Past the end, or out of the world's height for good.
                return new class_3965(end, missSide, class_2338.method_49637(end.field_1352, end.field_1351,
                        end.field_1350), true);
            }
        }
        return new class_3965(new class_243(from[0] + delta[0] * t, from[1] + delta[1] * t, from[2] + delta[2] * t),
                side, new class_2338(block[0], block[1], block[2]), false);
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

    protected void stubs_advanceTime() {
        time++;
        timeOfDay++;
    }
}
