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

/** Blocks of one world: bedrock at y=-64, dirt at -63..-62, grass at -61, air above, except where a block was set. */
public class Terrain {
    /** Lowest and one-past-highest y of the world. */
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;

    private final Map<class_2338, class_2680> changed = new LinkedHashMap<>();

    public synchronized class_2680 get(int x, int y, int z) {
        class_2680 state = changed.get(new class_2338(x, y, z));
        return state != null ? state : generated(y);
    }

    /** Sets a block; false when it is outside the world's height or already that block. */
    public synchronized boolean set(int x, int y, int z, class_2680 state) {
        if (y < MIN_Y || y >= MAX_Y || get(x, y, z) == state) {
            return false;
        }
        if (state == generated(y)) {
            changed.remove(new class_2338(x, y, z));
        } else {
            changed.put(new class_2338(x, y, z), state);
        }
        return true;
    }

    private static class_2680 generated(int y) {
        return (y == MIN_Y ? class_2246.field_9987 : y == MIN_Y + 1 || y == MIN_Y + 2 ? class_2246.field_10566
                : y == MIN_Y + 3 ? class_2246.field_10219 : class_2246.field_10124).method_9564();
    }

    /** The changed blocks, copied. */
    public synchronized Map<class_2338, class_2680> stubs_changes() {
        return new LinkedHashMap<>(changed);
    }

    /** Saves the changed blocks as a list of {X, Y, Z, Block}. */
    public synchronized class_2499 write() {
        class_2499 list = new class_2499();
        changed.forEach((pos, state) -> {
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
                    changed.put(new class_2338(tag.method_10550("X"), tag.method_10550("Y"), tag.method_10550("Z")),
                            class_7923.field_41175.method_10223(id).method_9564());
                }
            }
        }
    }
}
