// Stand-in helper (no game counterpart): a flat colour per block, since the stand-in has no textures.
package stubs.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * The base colour of a block for the software renderer: a few common blocks have a fitting colour,
 * any other block gets a stable colour derived from its id.
 */
public final class BlockColors {
    /** Sky colour at the horizon (ARGB). */
    public static final int SKY = 0xFF78A7FF;

    private static final Map<String, Integer> KNOWN = Map.ofEntries(
            Map.entry("grass_block", 0xFF5F9E3A),
            Map.entry("dirt", 0xFF86603E),
            Map.entry("stone", 0xFF7D7D7D),
            Map.entry("cobblestone", 0xFF6E6E6E),
            Map.entry("bedrock", 0xFF3A3A3A),
            Map.entry("oak_log", 0xFF6B5131),
            Map.entry("oak_planks", 0xFFA88754),
            Map.entry("observer", 0xFF5E5E63),
            Map.entry("sand", 0xFFDBD3A0),
            Map.entry("water", 0xFF3F76E4),
            Map.entry("glass", 0xFFC0DDE4));

    private static final Map<class_2248, Integer> CACHE = new ConcurrentHashMap<>();

    private BlockColors() {
    }

    /** The opaque ARGB base colour of {@code state}'s block. */
    public static int color(class_2680 state) {
        return CACHE.computeIfAbsent(state.method_26204(), BlockColors::compute);
    }

    private static int compute(class_2248 block) {
        class_2960 id = class_7923.field_41175.method_10221(block);
        String path = id == null ? String.valueOf(block) : id.method_12832();
        Integer known = KNOWN.get(path);
        if (known != null) {
            return known;
        }
        // A stable mid-bright colour from the id's hash, so every block type looks different.
        int hash = (id == null ? path : id.toString()).hashCode() * 0x9E3779B1;
        int r = 60 + ((hash >>> 16) & 0xFF) * 160 / 255;
        int g = 60 + ((hash >>> 8) & 0xFF) * 160 / 255;
        int b = 60 + (hash & 0xFF) * 160 / 255;
        return 0xFF000000 | r << 16 | g << 8 | b;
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
        int block = (packedLight >> 4) & 0xF;
        int sky = (packedLight >> 20) & 0xF;
        return 0.35F + 0.65F * Math.max(block, sky) / 15F;
    }
}
