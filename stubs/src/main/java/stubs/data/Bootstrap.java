// Stand-in for Minecraft 1.20.1's Bootstrap: registers the vanilla content and loads the vanilla tags.
package stubs.data;

import net.minecraft.class_1299;
import net.minecraft.class_2246;
import net.minecraft.class_2378;
import net.minecraft.class_3956;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class Bootstrap {
    private static boolean initialized;

    private Bootstrap() {
    }

    /** Idempotent: registers the vanilla content, then loads the static registries' tags. */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Reading a static field of each runs its registrations, in dependency order.
        Object[] vanilla = {class_2246.field_10124, Items.AIR, class_7706.field_41060, class_1299.field_6097,
                class_3956.CRAFTING, RecipeSerializers.SHAPED};
        ClasspathResources data = ClasspathResources.data();
        for (class_2378<?> registry : class_7923.field_41167) {
            TagLoader.load(registry, data);
        }
    }
}
