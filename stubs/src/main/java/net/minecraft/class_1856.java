// Stand-in for Minecraft 1.20.1's Ingredient (class_1856): one recipe input, a set of items and/or item tags.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

/**
 * A recipe input: alternatives that are items or item tags. Tags are resolved on each call, so
 * the matching stacks follow the current tag contents.
 */
public class class_1856 {
    /** The ingredient that matches nothing (an empty slot of a shaped recipe). */
    public static final class_1856 EMPTY = new class_1856(List.of());

    /** One alternative: exactly one of item and tag is set. */
    private record Entry(class_1792 item, class_6862<class_1792> tag) {
    }

    private final List<Entry> entries;

    private class_1856(List<Entry> entries) {
        this.entries = List.copyOf(entries);
    }

    /**
     * Reads {"item": id}, {"tag": id} or an array of those. Unknown items throw
     * JsonParseException; tags may be unknown (they then match nothing).
     */
    public static class_1856 fromJson(JsonElement json) {
        List<Entry> entries = new ArrayList<>();
        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                entries.add(entry(element));
            }
            if (entries.isEmpty()) {
                throw new JsonParseException("Item array cannot be empty, at least one item must be defined");
            }
        } else {
            entries.add(entry(json));
        }
        return new class_1856(entries);
    }

    private static Entry entry(JsonElement element) {
        if (!element.isJsonObject()) {
            throw new JsonParseException("Expected item to be object or array of objects");
        }
        JsonObject object = element.getAsJsonObject();
        if (object.has("item") && object.has("tag")) {
            throw new JsonParseException("An ingredient entry is either a tag or an item, not both");
        }
        if (object.has("item")) {
            class_2960 id = parseId(object.get("item").getAsString());
            if (!class_7923.field_41178.method_10250(id)) {
                throw new JsonParseException("Unknown item '" + id + "'");
            }
            return new Entry(class_7923.field_41178.method_10223(id), null);
        }
        if (object.has("tag")) {
            return new Entry(null, class_6862.method_40092(class_7924.field_41197, parseId(object.get("tag").getAsString())));
        }
        throw new JsonParseException("An ingredient entry needs either a tag or an item");
    }

    private static class_2960 parseId(String raw) {
        class_2960 id = class_2960.method_12829(raw);
        if (id == null) {
            throw new JsonParseException("Invalid id '" + raw + "'");
        }
        return id;
    }

    /** toJson: one entry as an object, several as an array. */
    public JsonElement method_8089() {
        if (entries.size() == 1) {
            return toJson(entries.get(0));
        }
        JsonArray array = new JsonArray();
        entries.forEach(entry -> array.add(toJson(entry)));
        return array;
    }

    private static JsonObject toJson(Entry entry) {
        JsonObject object = new JsonObject();
        if (entry.item() != null) {
            object.addProperty("item", class_7923.field_41178.method_10221(entry.item()).toString());
        } else {
            object.addProperty("tag", entry.tag().comp_327().toString());
        }
        return object;
    }

    /** getMatchingStacks: one stack per matching item, in entry order, without repeats. */
    public class_1799[] method_8105() {
        Set<class_1792> items = new LinkedHashSet<>();
        for (Entry entry : entries) {
            if (entry.item() != null) {
                items.add(entry.item());
            } else {
                for (class_6880<class_1792> tagged : class_7923.field_41178.method_40286(entry.tag())) {
                    items.add(tagged.value());
                }
            }
        }
        return items.stream().map(class_1799::new).toArray(class_1799[]::new);
    }

    /** isEmpty: true when nothing matches. */
    public boolean method_8103() {
        return method_8105().length == 0;
    }

    /** True when the stack's item is one of the matching items. */
    public boolean test(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }
        for (class_1799 match : method_8105()) {
            if (match.method_31574(stack.method_7909())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Ingredient" + method_8089();
    }
}
