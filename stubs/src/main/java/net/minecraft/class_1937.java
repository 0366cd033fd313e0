// Stand-in for Minecraft 1.20.1's World (class_1937): blocks, clock, weather and entities of one dimension.
package net.minecraft;

import stubs.world.Terrain;

/** What the server and client worlds share. */
public abstract class class_1937 {
    /** OVERWORLD. */
    public static final class_5321<class_1937> field_25179 = key("overworld");
    /** THE_NETHER. */
    public static final class_5321<class_1937> field_25180 = key("the_nether");
    /** THE_END. */
    public static final class_5321<class_1937> field_25181 = key("the_end");

    /** The order {@link #facing} breaks ties in: Y, then X, then Z. */
    private static final class_2350[] FACING_TIE_ORDER = {class_2350.UP, class_2350.DOWN, class_2350.EAST, class_2350.WEST,
            class_2350.field_11035, class_2350.NORTH};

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

    /** getBlockState. */
    public class_2680 method_8320(class_2338 pos) {
        return terrain.get(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    /** setBlockState: true when the block changed. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        return terrain.set(pos.method_10263(), pos.method_10264(), pos.method_10260(), state);
    }

    /** raycast: the first non-air block (a full cube) along the segment, with the face entered. */
    public class_3965 method_17742(class_3959 context) {
        class_243 start = context.stubs_start();
        class_243 end = context.stubs_end();
        double dx = end.field_1352 - start.field_1352;
        double dy = end.field_1351 - start.field_1351;
        double dz = end.field_1350 - start.field_1350;
        // The ray parameter runs 0..1 over the segment; past the world's height nothing more can be hit.
        BlockHit hit = stubs_walkBlocks(start, dx, dy, dz, 1.0, false, true, true);
        class_2350 missSide = facing(-dx, -dy, -dz);
        if (hit == null) {
            return new class_3965(end, missSide, class_2338.method_49637(end.field_1352, end.field_1351, end.field_1350), true);
        }
        int axis = hit.axis();
        // The face entered is the one facing back along the last step (a hit in the start block reports the miss side).
        class_2350 side = axis < 0 ? missSide : facing(axis == 0 ? -dx : 0, axis == 1 ? -dy : 0, axis == 2 ? -dz : 0);
        double t = hit.t();
        return new class_3965(new class_243(start.field_1352 + dx * t, start.field_1351 + dy * t, start.field_1350 + dz * t),
                side, new class_2338(hit.x(), hit.y(), hit.z()), false);
    }

    /** The direction closest to the vector (the side a miss reports, as the game does); ties go to Y, then X, then Z. */
    private static class_2350 facing(double x, double y, double z) {
        return class_2350.stubs_closest(x, y, z, FACING_TIE_ORDER);
    }

    /**
     * Walks the blocks along the ray {@code origin + t * (dx, dy, dz)} for {@code t} up to {@code maxT} and
     * returns the first non-air one, or null. {@code skipStart} passes over the origin's own block;
     * {@code lowerAxisWinsTies} steps along x before y before z where boundaries are crossed at the same t
     * (else z before y before x); {@code stopOutsideHeight} gives up once the ray has left the world's height.
     */
    public BlockHit stubs_walkBlocks(class_243 origin, double dx, double dy, double dz, double maxT, boolean skipStart,
            boolean lowerAxisWinsTies, boolean stopOutsideHeight) {
        double[] from = {origin.field_1352, origin.field_1351, origin.field_1350};
        double[] delta = {dx, dy, dz};
        int[] block = new int[3];
        int[] step = new int[3];
        // tMax is where the next boundary on an axis is crossed, tDelta how far apart those boundaries are.
        double[] tDelta = new double[3];
        double[] tMax = new double[3];
        for (int i = 0; i < 3; i++) {
            block[i] = (int) Math.floor(from[i]);
            step[i] = (int) Math.signum(delta[i]);
            tDelta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / delta[i]);
            tMax[i] = step[i] == 0 ? Double.POSITIVE_INFINITY
                    : (step[i] > 0 ? block[i] + 1 - from[i] : from[i] - block[i]) * tDelta[i];
        }
        if (!skipStart) {
            class_2680 state = terrain.get(block[0], block[1], block[2]);
            if (!state.method_26215()) {
                return new BlockHit(block[0], block[1], block[2], state, -1, 0.0);
            }
        }
        while (true) {
            int axis = before(tMax[0], tMax[1], lowerAxisWinsTies) && before(tMax[0], tMax[2], lowerAxisWinsTies) ? 0
                    : before(tMax[1], tMax[2], lowerAxisWinsTies) ? 1 : 2;
            double t = tMax[axis];
            block[axis] += step[axis];
            tMax[axis] += tDelta[axis];
            if (t > maxT || stopOutsideHeight && (block[1] < Terrain.MIN_Y - 1 && step[1] <= 0
                    || block[1] > Terrain.MAX_Y && step[1] >= 0)) {
                return null;
            }
            class_2680 state = terrain.get(block[0], block[1], block[2]);
            if (!state.method_26215()) {
                return new BlockHit(block[0], block[1], block[2], state, axis, t);
            }
        }
    }

    /** Whether the boundary at {@code a} (on a lower axis) is crossed before the one at {@code b}. */
    private static boolean before(double a, double b, boolean lowerAxisWinsTies) {
        return lowerAxisWinsTies ? a <= b : a < b;
    }

    /**
     * A block found by {@link #stubs_walkBlocks}: its position and state, the axis (0 x, 1 y, 2 z) the ray
     * last stepped along to enter it (-1 for the origin's own block), and the ray parameter there.
     */
    public record BlockHit(int x, int y, int z, class_2680 state, int axis, double t) {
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
