// Stand-in for Minecraft 1.20.1's tag loading: reads data/<ns>/tags/<registry folder>/**.json into a registry.
package stubs.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

/** Tag files: {"values": ["minecraft:oak_log", "#minecraft:logs", ...]}. */
public final class TagLoader {
    private TagLoader() {
    }

    /** Reads the registry's tag files and stores them in the registry. */
    public static void load(class_2378<?> registry, class_3300 resources) {
        String path = registry.method_30517().method_29177().method_12832();
        // The classic registries have plural folders.
        String folder = "tags/" + (List.of("block", "item", "entity_type").contains(path) ? path + "s" : path);
        for (Map.Entry<class_2960, class_3298> file : ClasspathResources.jsonFiles(resources, folder).entrySet()) {
            class_2960 tagId = file.getKey();
            try {
                List<String> values = new ArrayList<>();
                for (JsonElement value : ClasspathResources.readJson(file.getValue()).getAsJsonObject().getAsJsonArray("values")) {
                    values.add(value.getAsString());
                }
                registry.setTag(tagId, values);
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read tag " + tagId, e);
            }
        }
    }
}
