// Stand-in for Minecraft 1.20.1's tag loading: reads data/<ns>/tags/<registry folder>/**.json into a registry.
package stubs.data;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

/**
 * Tag files: {"replace": false, "values": ["minecraft:oak_log", "#minecraft:logs", {"id": ..., "required": false}]}.
 * Files of the same tag from several namespaces' packs are merged unless one says replace.
 */
public final class TagLoader {
    private TagLoader() {
    }

    /** The folder under tags/ for a registry: plural for the classic ones, else the registry path. */
    public static String folder(class_2960 registryId) {
        return switch (registryId.method_12832()) {
            case "block", "item", "entity_type", "fluid", "game_event" -> registryId.method_12832() + "s";
            default -> registryId.method_12832();
        };
    }

    /** Reads the registry's tag files and stores them in the registry (replacing earlier definitions). */
    public static void load(class_2378<?> registry, class_3300 resources) {
        String folder = "tags/" + folder(registry.method_30517().method_29177());
        Map<class_2960, List<String>> tags = new LinkedHashMap<>();
        Map<class_2960, class_3298> files = resources.findResources(folder, id -> id.method_12832().endsWith(".json"));
        for (Map.Entry<class_2960, class_3298> file : files.entrySet()) {
            String path = file.getKey().method_12832();
            class_2960 tagId = new class_2960(file.getKey().method_12836(),
                    path.substring(folder.length() + 1, path.length() - ".json".length()));
            try (Reader reader = file.getValue().method_43039()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                List<String> values = tags.computeIfAbsent(tagId, id -> new ArrayList<>());
                if (json.has("replace") && json.get("replace").getAsBoolean()) {
                    values.clear();
                }
                for (JsonElement value : json.getAsJsonArray("values")) {
                    values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read tag " + tagId, e);
            }
        }
        tags.forEach(registry::setTag);
    }
}
