// Stand-in for Minecraft 1.20.1's entity trackers: which entities one player's client has been sent, and their updates.
package stubs.world;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import stubs.net.EntityDataS2C;
import stubs.net.EntityMoveS2C;
import stubs.net.EntityRemoveS2C;
import stubs.net.EntitySpawnS2C;

/** What one player's client was sent; other players are not sent. */
public class EntityTracker {
    private final class_3222 player;
    private final Map<Integer, double[]> shown = new HashMap<>();
    /** The custom name each shown entity's client copy has. */
    private final Map<Integer, String> names = new HashMap<>();

    public EntityTracker(class_3222 player) {
        this.player = player;
    }

    /** Sends what changed since the last call. */
    public void tick(long serverTick) {
        class_3218 world = player.method_51469();
        Set<Integer> seen = new HashSet<>();
        for (class_1297 entity : world.stubs_entities()) {
            if (entity instanceof class_3222 || entity.method_31481() || entity.method_37908() != world) {
                continue;
            }
            double range = entity.method_5864().stubs_trackRangeChunks() * 16.0;
            if (Math.abs(entity.method_23317() - player.method_23317()) > range
                    || Math.abs(entity.method_23321() - player.method_23321()) > range) {
                continue;
            }
            int id = entity.method_5628();
            seen.add(id);
            double[] pose = {entity.method_23317(), entity.method_23318(), entity.method_23321(), entity.method_36454(),
                entity.method_36455()};
            double[] last = shown.get(id);
            if (last == null) {
                player.stubs_send(new EntitySpawnS2C(id, entity.method_5667(), class_1299.method_5890(entity.method_5864()),
                        entity.method_23317(), entity.method_23318(), entity.method_23321(), entity.method_36454(),
                        entity.method_36455(), entity.method_5647(new class_2487())));
                shown.put(id, pose);
            } else if (serverTick % Math.max(1, entity.method_5864().stubs_trackedUpdateRate()) == 0
                    && !Arrays.equals(last, pose)) {
                player.stubs_send(new EntityMoveS2C(id, entity.method_23317(), entity.method_23318(),
                        entity.method_23321(), entity.method_36454(), entity.method_36455()));
                shown.put(id, pose);
            }
            // Tracked data (here only the custom name) goes out as soon as it changes, as in the game;
            // a new copy got it in the spawn packet's NBT.
            String name = entity.method_16914() ? entity.method_5797().getString() : null;
            if (!Objects.equals(names.put(id, name), name) && last != null) {
                player.stubs_send(new EntityDataS2C(id, entity.method_5797()));
            }
        }
        shown.keySet().removeIf(id -> {
            if (seen.contains(id)) {
                return false;
            }
            player.stubs_send(new EntityRemoveS2C(id));
            names.remove(id);
            return true;
        });
    }

    /** The client got a fresh world. */
    public void clear() {
        shown.clear();
        names.clear();
    }
}
