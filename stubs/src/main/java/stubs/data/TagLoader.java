// Stand-in for Minecraft 1.20.1's tag loading: reads data/<ns>/tags/<registry folder>/**.json into a registry.
package stubs.data;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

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
        Map<class_2960, class_3298> files = resources.findResources(folder, id -> id.method_12832().endsWith(".json"));
        for (Map.Entry<class_2960, class_3298> file : files.entrySet()) {
            String filePath = file.getKey().method_12832();
            class_2960 tagId = new class_2960(file.getKey().method_12836(),
                    filePath.substring(folder.length() + 1, filePath.length() - ".json".length()));
            try (Reader reader = file.getValue().method_43039()) {
                List<String> values = new ArrayList<>();
                for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                    values.add(value.getAsString());
                }
                registry.setTag(tagId, values);
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read tag " + tagId, e);
            }
        }
    }
}
