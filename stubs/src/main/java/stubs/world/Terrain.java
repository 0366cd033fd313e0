// Stand-in for Minecraft 1.20.1's chunk block storage: a flat world plus the blocks changed in it.
package stubs.world;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Blocks of one world: bedrock at y=-64, dirt at -63..-62, grass at -61 and air above, except
 * where a block was set (kept in a map by position).
 */
public class Terrain {
    /** Lowest and one-past-highest y of the world. */
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;

    private final Map<Long, class_2680> changed = new LinkedHashMap<>();

    /** The block at the position. */
    public synchronized class_2680 get(int x, int y, int z) {
        class_2680 state = changed.get(key(x, y, z));
        return state != null ? state : generated(y);
    }

    /** Sets a block; false when it is outside the world's height or already that block. */
    public synchronized boolean set(int x, int y, int z, class_2680 state) {
        if (y < MIN_Y || y >= MAX_Y || get(x, y, z) == state) {
            return false;
        }
        if (state == generated(y)) {
            changed.remove(key(x, y, z));
        } else {
            changed.put(key(x, y, z), state);
        }
        return true;
    }

    /** The flat generator's block for a height. */
    public static class_2680 generated(int y) {
        if (y == MIN_Y) {
            return class_2246.field_9987.method_9564();
        }
        if (y == MIN_Y + 1 || y == MIN_Y + 2) {
            return class_2246.field_10566.method_9564();
        }
        if (y == MIN_Y + 3) {
            return class_2246.field_10219.method_9564();
        }
        return class_2246.field_10124.method_9564();
    }

    /** The changed blocks (position -> state), copied. */
    public synchronized Map<class_2338, class_2680> stubs_changes() {
        Map<class_2338, class_2680> out = new LinkedHashMap<>();
        changed.forEach((key, state) -> out.put(unpack(key), state));
        return out;
    }

    /** Saves the changed blocks as a list of {X, Y, Z, Block}. */
    public synchronized class_2499 write() {
        class_2499 list = new class_2499();
        changed.forEach((key, state) -> {
            class_2338 pos = unpack(key);
            class_2487 tag = new class_2487();
            tag.method_10569("X", pos.method_10263());
            tag.method_10569("Y", pos.method_10264());
            tag.method_10569("Z", pos.method_10260());
            tag.method_10582("Block", class_7923.field_41175.method_10221(state.method_26204()).toString());
            list.add(tag);
        });
        return list;
    }

    /** Restores what {@link #write()} saved (unknown blocks are skipped). */
    public synchronized void read(class_2499 list) {
        changed.clear();
        for (class_2520 element : list) {
            if (element instanceof class_2487 tag) {
                class_2960 id = class_2960.method_12829(tag.method_10558("Block"));
                if (id != null && class_7923.field_41175.method_10250(id)) {
                    changed.put(key(tag.method_10550("X"), tag.method_10550("Y"), tag.method_10550("Z")),
                            class_7923.field_41175.method_10223(id).method_9564());
                }
            }
        }
    }

    // 26 bits for x and z, 12 for y (offset so negative heights fit).
    private static long key(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | ((y - MIN_Y) & 0xFFF);
    }

    private static class_2338 unpack(long key) {
        int x = (int) (key >> 38);
        int z = (int) (key << 26 >> 38);
        int y = (int) (key & 0xFFF) + MIN_Y;
        return new class_2338(x, y, z);
    }
}
