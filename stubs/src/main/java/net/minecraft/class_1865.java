// Stand-in for Minecraft 1.20.1's RecipeSerializer (class_1865): reads one recipe format from data-pack JSON.
package net.minecraft;

import com.google.gson.JsonObject;

/** Builds recipes of one JSON "type"; registered in class_7923.field_41189 under that type id. */
@FunctionalInterface
public interface class_1865<T extends class_1860<?>> {
    /** Reads the recipe with the given id from its JSON; throws (e.g. JsonParseException) on bad data. */
    T read(class_2960 id, JsonObject json);
}
