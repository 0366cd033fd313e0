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

/** Alternatives that are items or item tags; tags are resolved on each call, so they follow the current tag contents. */
public class class_1856 {
    /** Matches nothing (an empty slot of a shaped recipe). */
    public static final class_1856 EMPTY = new class_1856(List.of());

    /** Exactly one of item and tag is set. */
    private record Entry(class_1792 item, class_6862<class_1792> tag) {
    }

    private final List<Entry> entries;

    private class_1856(List<Entry> entries) {
        this.entries = entries;
    }

    /** Reads {"item": id}, {"tag": id} or an array of those; unknown items throw, unknown tags match nothing. */
    public static class_1856 fromJson(JsonElement json) {
        List<Entry> entries = new ArrayList<>();
        for (JsonElement element : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("item")) {
                class_2960 id = parseId(object.get("item").getAsString());
                if (!class_7923.field_41178.method_10250(id)) {
                    throw new JsonParseException("Unknown item '" + id + "'");
                }
                entries.add(new Entry(class_7923.field_41178.method_10223(id), null));
            } else {
                entries.add(new Entry(null, class_6862.method_40092(class_7924.field_41197, parseId(object.get("tag").getAsString()))));
            }
        }
        return new class_1856(entries);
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
        JsonArray array = new JsonArray();
        for (Entry entry : entries) {
            JsonObject object = new JsonObject();
            if (entry.item() != null) {
                object.addProperty("item", class_7923.field_41178.method_10221(entry.item()).toString());
            } else {
                object.addProperty("tag", entry.tag().comp_327().toString());
            }
            array.add(object);
        }
        return array.size() == 1 ? array.get(0) : array;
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
        for (class_1799 match : method_8105()) {
            if (!stack.method_7960() && match.method_31574(stack.method_7909())) {
                return true;
            }
        }
        return false;
    }
}
