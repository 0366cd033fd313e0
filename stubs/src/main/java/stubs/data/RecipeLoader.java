// Stand-in for Minecraft 1.20.1's recipe reloading: reads data/<ns>/recipes/**.json into a RecipeManager.
package stubs.data;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_1860;
import net.minecraft.class_1863;
import net.minecraft.class_1865;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Loads every recipe file through its serializer ("type"); broken files are logged and skipped. */
public final class RecipeLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("RecipeLoader");
    private static final String FOLDER = "recipes/";

    private RecipeLoader() {
    }

    /** Reads all recipes of the resource manager; the id of data/ns/recipes/a/b.json is ns:a/b. */
    public static class_1863 load(class_3300 resources) {
        Bootstrap.initialize();
        Map<class_2960, class_1860<?>> recipes = new LinkedHashMap<>();
        Map<class_2960, class_3298> files = resources.findResources("recipes", id -> id.method_12832().endsWith(".json"));
        for (Map.Entry<class_2960, class_3298> file : files.entrySet()) {
            String path = file.getKey().method_12832();
            class_2960 id = new class_2960(file.getKey().method_12836(),
                    path.substring(FOLDER.length(), path.length() - ".json".length()));
            try (Reader reader = file.getValue().method_43039()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                recipes.put(id, read(id, json));
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Parsing error loading recipe {}: {}", id, e.getMessage());
            }
        }
        LOGGER.info("Loaded {} recipes", recipes.size());
        return new class_1863(recipes);
    }

    private static class_1860<?> read(class_2960 id, JsonObject json) {
        if (!json.has("type")) {
            throw new IllegalArgumentException("Missing type");
        }
        class_2960 type = class_2960.method_12829(json.get("type").getAsString());
        class_1865<?> serializer = type == null ? null : class_7923.field_41189.method_10223(type);
        if (serializer == null) {
            throw new IllegalArgumentException("Invalid or unsupported recipe type '" + json.get("type").getAsString() + "'");
        }
        return serializer.read(id, json);
    }
}
