// Stand-in for Minecraft 1.20.1's vanilla recipe serializers: JSON readers keyed by the recipe file's "type".
package stubs.data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.class_1799;
import net.minecraft.class_1852;
import net.minecraft.class_1856;
import net.minecraft.class_1865;
import net.minecraft.class_1869;
import net.minecraft.class_1874;
import net.minecraft.class_2371;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3956;
import net.minecraft.class_7923;
import net.minecraft.class_8062;

/** The vanilla serializers, registered in class_7923.field_41189 when this class loads. */
public final class RecipeSerializers {
    public static final class_1865<class_1869> SHAPED = register("crafting_shaped", RecipeSerializers::shaped);
    public static final class_1865<BaseRecipe> SHAPELESS = register("crafting_shapeless", RecipeSerializers::shapeless);
    public static final class_1865<class_1874> SMELTING = register("smelting",
            (id, json) -> cooking(id, json, class_3956.SMELTING, RecipeSerializers.SMELTING, 200));
    public static final class_1865<class_1874> BLASTING = register("blasting",
            (id, json) -> cooking(id, json, class_3956.BLASTING, RecipeSerializers.BLASTING, 100));
    public static final class_1865<class_8062> SMITHING_TRIM = register("smithing_trim",
            (id, json) -> new class_8062(id, class_1856.fromJson(required(json, "template")),
                    class_1856.fromJson(required(json, "base")), class_1856.fromJson(required(json, "addition")),
                    RecipeSerializers.SMITHING_TRIM));
    // The recipe keeps its serializer so getSerializer() finds its id.
    public static final class_1865<class_1852> REPAIR_ITEM = register("crafting_special_repairitem",
            (id, json) -> new class_1852(id, RecipeSerializers.REPAIR_ITEM));

    private RecipeSerializers() {
    }

    private static <T extends net.minecraft.class_1860<?>> class_1865<T> register(String path, class_1865<T> serializer) {
        return class_2378.method_10230(class_7923.field_41189, new class_2960("minecraft", path), serializer);
    }

    private static class_1869 shaped(class_2960 id, JsonObject json) {
        Map<Character, class_1856> keys = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : required(json, "key").getAsJsonObject().entrySet()) {
            keys.put(entry.getKey().charAt(0), class_1856.fromJson(entry.getValue()));
        }
        List<String> rows = required(json, "pattern").getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList();
        // The width comes from the first row alone, with no check on the other rows' widths, the
        // 3x3 limit or unused key symbols, all of which the game rejects; the game also trims
        // empty outer rows and columns, which this stub does not.
        int width = rows.get(0).length();
        int height = rows.size();
        class_2371<class_1856> ingredients = class_2371.ofSize(width * height, class_1856.EMPTY);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                char c = rows.get(row).charAt(col);
                if (c != ' ') {
                    class_1856 ingredient = keys.get(c);
                    if (ingredient == null) {
                        throw new JsonParseException("Pattern references symbol '" + c + "' but it's not defined in the key");
                    }
                    ingredients.set(row * width + col, ingredient);
                }
            }
        }
        return new class_1869(id, group(json), width, height, ingredients, stack(required(json, "result")), SHAPED);
    }

    private static BaseRecipe shapeless(class_2960 id, JsonObject json) {
        class_2371<class_1856> ingredients = class_2371.of();
        // The game rejects an empty ingredient list or more than nine ingredients; this stub
        // checks neither.
        for (JsonElement element : required(json, "ingredients").getAsJsonArray()) {
            ingredients.add(class_1856.fromJson(element));
        }
        return new BaseRecipe(id, group(json), ingredients, stack(required(json, "result")), SHAPELESS, class_3956.CRAFTING);
    }

    private static class_1874 cooking(class_2960 id, JsonObject json, class_3956<class_1874> type,
                                      class_1865<class_1874> serializer, int defaultCookTime) {
        class_1856 input = class_1856.fromJson(required(json, "ingredient"));
        float experience = json.has("experience") ? json.get("experience").getAsFloat() : 0.0F;
        int cookTime = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : defaultCookTime;
        return new class_1874(type, serializer, id, group(json), input, stack(required(json, "result")), experience, cookTime);
    }

    private static String group(JsonObject json) {
        return json.has("group") ? json.get("group").getAsString() : "";
    }

    private static JsonElement required(JsonObject json, String key) {
        if (!json.has(key)) {
            throw new JsonParseException("Missing " + key);
        }
        return json.get(key);
    }

    /** A result: an item id string, or {"item": id, "count": n}. */
    private static class_1799 stack(JsonElement json) {
        JsonObject object = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        // A bare item id string is accepted here for every recipe type, while the game's crafting
        // recipes in this version require an object.
        String raw = json.isJsonPrimitive() ? json.getAsString() : required(object, "item").getAsString();
        class_2960 id = class_2960.method_12829(raw);
        if (id == null || !class_7923.field_41178.method_10250(id)) {
            throw new JsonParseException("Unknown item '" + raw + "'");
        }
        // Unlike the game, a count below one is not rejected here.
        return new class_1799(class_7923.field_41178.method_10223(id), object.has("count") ? object.get("count").getAsInt() : 1);
    }
}
