// Stand-in for Minecraft 1.20.1's Bootstrap: registers the vanilla content and loads the vanilla tags.
package stubs.data;

import net.minecraft.class_2378;
import net.minecraft.class_7923;

/** One-time set-up of the static registries; safe to call any number of times from any thread. */
public final class Bootstrap {
    private static boolean initialized;

    private Bootstrap() {
    }

    /**
     * Registers blocks, items, creative tabs, entity types, recipe types and serializers (by
     * loading the classes that register them, in dependency order), then reads the tags of every
     * static registry from the classpath's data/ folders.
     */
    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        load("net.minecraft.class_7923");
        load("net.minecraft.class_2246");
        load("stubs.data.Items");
        load("net.minecraft.class_7706");
        load("net.minecraft.class_1299");
        load("net.minecraft.class_3956");
        load("stubs.data.RecipeSerializers");
        ClasspathResources data = ClasspathResources.data();
        for (class_2378<?> registry : class_7923.field_41167) {
            TagLoader.load(registry, data);
        }
    }

    private static void load(String className) {
        try {
            Class.forName(className, true, Bootstrap.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Stand-in class missing: " + className, e);
        }
    }
}
