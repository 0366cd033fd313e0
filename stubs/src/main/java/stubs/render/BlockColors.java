// Stand-in helper (no game counterpart): a flat colour per block, since the stand-in has no textures.
package stubs.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_7923;

/** A colour for each block the stand-in's world holds: its flat layers and the agents' observer body. */
public final class BlockColors {
    private static final Map<String, Integer> KNOWN = Map.ofEntries(
            Map.entry("grass_block", 0xFF5F9E3A),
            Map.entry("dirt", 0xFF86603E),
            Map.entry("bedrock", 0xFF3A3A3A),
            Map.entry("observer", 0xFF5E5E63));

    private static final Map<class_2248, Integer> CACHE = new ConcurrentHashMap<>();

    private BlockColors() {
    }

    /** The opaque ARGB base colour of {@code state}'s block. */
    public static int color(class_2680 state) {
        return CACHE.computeIfAbsent(state.method_26204(), block -> {
            String id = String.valueOf(class_7923.field_41175.method_10221(block));
            Integer known = KNOWN.get(id.substring(id.indexOf(':') + 1));
            if (known == null) {
                throw new IllegalStateException("No colour for " + id);
            }
            return known;
        });
    }

    /** Scales the RGB of an ARGB colour by {@code factor} (0..1), keeping alpha. */
    public static int shade(int argb, float factor) {
        int r = Math.min(255, Math.round(((argb >> 16) & 0xFF) * factor));
        int g = Math.min(255, Math.round(((argb >> 8) & 0xFF) * factor));
        int b = Math.min(255, Math.round((argb & 0xFF) * factor));
        return (argb & 0xFF000000) | r << 16 | g << 8 | b;
    }

    /** Brightness 0.35..1 for a packed light value (block light in bits 4-7, sky light in bits 20-23). */
    public static float brightness(int packedLight) {
        return 0.35F + 0.65F * Math.max((packedLight >> 4) & 0xF, (packedLight >> 20) & 0xF) / 15F;
    }
}
