// Stand-in for Minecraft 1.20.1's recipe reloading: reads data/<ns>/recipes/**.json into a RecipeManager.
package stubs.data;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.class_1860;
import net.minecraft.class_1863;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Loads every recipe file through its serializer ("type"); broken files are logged and skipped. */
public final class RecipeLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("RecipeLoader");

    private RecipeLoader() {
    }

    /** Reads all recipes of the resource manager; the id of data/ns/recipes/a/b.json is ns:a/b. */
    public static class_1863 load(class_3300 resources) {
        Bootstrap.initialize();
        Map<class_2960, class_1860<?>> recipes = new LinkedHashMap<>();
        for (Map.Entry<class_2960, class_3298> file : ClasspathResources.jsonFiles(resources, "recipes").entrySet()) {
            class_2960 id = file.getKey();
            try {
                JsonObject json = ClasspathResources.readJson(file.getValue()).getAsJsonObject();
                String type = json.get("type").getAsString();
                class_2960 typeId = class_2960.method_12829(type);
                if (typeId == null || !class_7923.field_41189.method_10250(typeId)) {
                    throw new IllegalArgumentException("Invalid or unsupported recipe type '" + type + "'");
                }
                recipes.put(id, class_7923.field_41189.method_10223(typeId).read(id, json));
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Parsing error loading recipe {}: {}", id, e.getMessage());
            }
        }
        LOGGER.info("Loaded {} recipes", recipes.size());
        return new class_1863(recipes);
    }
}
