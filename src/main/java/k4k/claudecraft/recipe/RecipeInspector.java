/*
 * Reads the server's loaded recipes on every call and renders them as text for the recipe tools.
 * types tallies recipes per type id. find narrows them with the Filter fields and turns each match
 * into one line through summarize. describe builds a multi-line view of one recipe and ends with
 * its data pack JSON from appendSource. Both views share typeId, output and the ingredient
 * helpers, and itemMatcher checks item and tag filters, throwing ClaudeCraftException before any
 * recipe is scanned.
 */
package k4k.claudecraft.recipe;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;

import k4k.claudecraft.ClaudeCraftException;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1852;
import net.minecraft.class_1856;
import net.minecraft.class_1860;
import net.minecraft.class_1869;
import net.minecraft.class_1874;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8059;
import net.minecraft.class_8062;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Read-only recipe browsing for the recipe tools: type census, search with one wire-format
 * line per match, and the full view of one recipe, its data pack JSON included when there is one.
 */
public final class RecipeInspector {

    private static final Gson PRETTY = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    /**
     * Character cap on the printed JSON: a 9500-character text keeps its first 8000 characters
     * plus a truncation marker.
     */
    private static final int MAX_JSON_LENGTH = 8000;
    /**
     * describeIngredient lists at most this many resolved items, then gives the total count.
     */
    private static final int MAX_LISTED_ALTERNATIVES = 6;
    private static final int MAX_SHORT_ALTERNATIVES = 3;
    /**
     * Pattern letters in order of first appearance; only 26 distinct ingredients get a letter.
     */
    private static final String PATTERN_KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Shown for class_8062 recipes in both describe and summarize in place of their computed
     * stack.
     */
    private static final String TRIM_OUTPUT = "the base armor piece with the trim applied";

    private RecipeInspector() {
    }

    /** Search filters for find_recipes. The output and input strings accept an exact item id or a '#namespace:path' tag. */
    public record Filter(
            @Nullable String output,
            @Nullable String input,
            @Nullable class_2960 type,
            @Nullable String namespace,
            @Nullable String query
    ) {}

    /** Counts every loaded recipe by type, most common first. */
    public static List<Map.Entry<class_2960, Integer>> types(MinecraftServer server) {
        // The TreeMap orders ids first and the sort below is stable, so types with equal counts
        // stay in id order: counts a=3, b=3, c=5 come out as c, a, b.
        Map<class_2960, Integer> counts = new TreeMap<>();
        for (class_1860<?> recipe : server.method_3772().method_8126()) {
            counts.merge(typeId(recipe), 1, Integer::sum);
        }
        List<Map.Entry<class_2960, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort(Map.Entry.<class_2960, Integer>comparingByValue().reversed());
        return sorted;
    }

    /** Searches recipes and returns one wire-format line per match, sorted by id. */
    public static List<String> find(MinecraftServer server, Filter filter) {
        // Both matchers are built before the scan, so an unknown item or tag throws
        // ClaudeCraftException instead of giving an empty result.
        Predicate<class_1799> outputFilter = filter.output() == null ? null : itemMatcher(filter.output());
        Predicate<class_1799> inputFilter = filter.input() == null ? null : itemMatcher(filter.input());
        // itemMatcher has already checked the input on the line above, so stacksOf only parses a
        // valid id; the samples serve only class_8059 recipes, whose inputs are tested by stack.
        List<class_1799> inputSamples = filter.input() == null ? List.of() : stacksOf(filter.input());

        List<class_1860<?>> matched = new ArrayList<>();
        for (class_1860<?> recipe : server.method_3772().method_8126()) {
            class_2960 id = recipe.method_8114();
            // The cheap id and type checks run first; the output and input tests call into the
            // recipe and run only for recipes that pass them.
            if (filter.type() != null && !filter.type().equals(typeId(recipe))) {
                continue;
            }
            if (filter.namespace() != null && !filter.namespace().equals(id.method_12836())) {
                continue;
            }
            // A case-sensitive substring of the full namespaced id, so a query can match the
            // namespace as well as the path.
            if (filter.query() != null && !id.toString().contains(filter.query())) {
                continue;
            }
            if (outputFilter != null && !outputFilter.test(output(server, recipe))) {
                continue;
            }
            if (inputFilter != null && !usesInput(recipe, inputFilter, inputSamples)) {
                continue;
            }
            matched.add(recipe);
        }
        // Sorting by id makes the result independent of the order the recipes are iterated in.
        matched.sort(Comparator.comparing(class_1860::method_8114));
        return matched.stream().map(recipe -> summarize(server, recipe)).toList();
    }

    /** The full view of one recipe; throws ClaudeCraftException when the id is unknown. */
    public static String describe(MinecraftServer server, class_2960 id) {
        class_1860<?> recipe = server.method_3772().method_8130(id)
                .orElseThrow(() -> new ClaudeCraftException(
                        "No recipe '" + id + "'. Use find_recipes to search."));

        StringBuilder out = new StringBuilder();
        out.append("id: ").append(id)
                .append("\ntype: ").append(typeId(recipe))
                .append("\nserializer: ").append(class_7923.field_41189.method_10221(recipe.method_8119()));
        if (!recipe.method_8112().isEmpty()) {
            out.append("\ngroup: ").append(recipe.method_8112());
        }
        if (recipe instanceof class_1852) {
            out.append("\nspecial: yes; the result is computed by code from the inputs (e.g. firework stars, map copies), "
                    + "so there are no fixed ingredients");
        }

        class_1799 output = output(server, recipe);
        out.append("\nmain output: ");
        // The class_8062 check comes first, so those recipes always show TRIM_OUTPUT whatever
        // stack output returns; an empty stack, including the one output yields on failure, gives
        // the no-item text.
        if (recipe instanceof class_8062) {
            out.append(TRIM_OUTPUT);
        } else if (output.method_7960()) {
            out.append("no item (a fluid or computed result; see the JSON below)");
        } else {
            out.append(describeStack(output))
                    .append(" (other results, chances and fluids, if any, are in the JSON below)");
        }

        // Only the first branch that applies runs: class_1869 recipes get the grid, others with an
        // ingredient not flagged by method_8103 get a counted list, class_8059 recipes with
        // nothing exposed point to the JSON, and class_1852 recipes get no ingredient line because
        // the special line covers them.
        List<class_1856> ingredients = recipe.method_8117();
        if (recipe instanceof class_1869 shaped) {
            describeShaped(out, shaped.method_8150(), shaped.method_8158(), ingredients);
        } else if (ingredients.stream().anyMatch(ingredient -> !ingredient.method_8103())) {
            out.append("\ningredients:");
            countIngredients(ingredients).forEach((description, count) ->
                    out.append("\n  ").append(count).append("x ").append(description));
        } else if (recipe instanceof class_8059) {
            out.append("\ningredients: the template, base and addition are in the JSON below");
        } else if (!(recipe instanceof class_1852)) {
            out.append("\ningredients: none exposed through the common recipe interface (see the JSON below)");
        }

        // Ticks are divided by 20.0 for seconds, so 200 ticks print as 10.0 s, followed by the xp
        // value to two decimals.
        if (recipe instanceof class_1874 cooking) {
            out.append(String.format(Locale.ROOT, "%ncooking: %d ticks (%.1f s), %.2f xp",
                    cooking.method_8167(), cooking.method_8167() / 20.0, cooking.method_8171()));
        }

        appendSource(out, server, id);
        return out.toString();
    }

    private static void appendSource(StringBuilder out, MinecraftServer server, class_2960 id) {
        // data packs resolve paths with the full-path prefix (recipe ids are otherwise bare)
        class_2960 fileId = new class_2960(id.method_12836(), "recipes/" + id.method_12832() + ".json");
        // For recipe id minecraft:stick the lookup is for minecraft:recipes/stick.json among the
        // server's resources.
        Optional<class_3298> resource = server.method_34864().method_14486(fileId);
        if (resource.isEmpty()) {
            out.append("\n\nsource: no data pack file data/").append(id.method_12836())
                    .append("/recipes/").append(id.method_12832())
                    .append(".json; the recipe was added by code (a mod, or a script mod like KubeJS or "
                            + "CraftTweaker), so the fields above are all there is");
            return;
        }
        out.append("\n\nsource: data/").append(id.method_12836()).append("/recipes/")
                .append(id.method_12832()).append(".json from ").append(resource.get().method_14480())
                .append(" (script mods can change a recipe after loading; the fields above show the "
                        + "recipe as loaded)\n");
        // The header is already written, so an unreadable or unparsable file only adds an error
        // note in place of the JSON; try-with-resources closes the reader either way.
        try (Reader reader = resource.get().method_43039()) {
            String json = PRETTY.toJson(JsonParser.parseReader(reader));
            out.append(json.length() > MAX_JSON_LENGTH
                    ? json.substring(0, MAX_JSON_LENGTH) + "\n... (truncated)" : json);
        } catch (IOException | RuntimeException e) {
            out.append("(could not read it: ").append(e.getMessage()).append(")");
        }
    }

    private static void describeShaped(StringBuilder out, int width, int height, List<class_1856> ingredients) {
        Map<String, Character> keys = new LinkedHashMap<>();
        out.append("\nshaped ").append(width).append("x").append(height).append(":");
        for (int row = 0; row < height; row++) {
            StringBuilder line = new StringBuilder();
            for (int col = 0; col < width; col++) {
                // Ingredients are read row by row: in a 3-wide grid, row 1 column 2 is index 5, so
                // the list must hold at least width times height entries.
                class_1856 ingredient = ingredients.get(row * width + col);
                // Slots flagged by method_8103 print as a space, which keeps the grid aligned.
                if (ingredient.method_8103()) {
                    line.append(' ');
                    continue;
                }
                String description = describeIngredient(ingredient);
                // Letters are keyed by description text, so slots with the same text share a
                // letter; the first new description gets A, the second B.
                Character key = keys.get(description);
                if (key == null) {
                    key = keys.size() < PATTERN_KEYS.length()
                            ? PATTERN_KEYS.charAt(keys.size()) : '?'; // more than 26 kinds: shows as '?'
                    keys.put(description, key);
                }
                line.append(key);
            }
            out.append("\n  \"").append(line).append("\"");
        }
        keys.forEach((description, key) -> out.append("\n  ").append(key).append(" = ").append(description));
    }

    /**
     * Builds "id | type | ingredients -> output", for example "ns:x | ns:t | 2x ns:a, 1x #ns:b ->
     * 4x ns:c"; unlike describe, the output leaves out NBT.
     */
    private static String summarize(MinecraftServer server, class_1860<?> recipe) {
        StringBuilder line = new StringBuilder()
                .append(recipe.method_8114())
                .append(" | ").append(typeId(recipe))
                .append(" | ");
        Map<String, Integer> ingredients = countIngredients(recipe.method_8117());
        // The class_1852 check comes before the empty check, so such recipes read as special even
        // when their ingredient map is empty.
        if (recipe instanceof class_1852) {
            line.append("special (computed by code)");
        } else if (ingredients.isEmpty()) {
            line.append("(ingredients not exposed, see get_recipe)");
        } else {
            List<String> parts = new ArrayList<>();
            ingredients.forEach((description, count) ->
                    parts.add(count + "x " + shortIngredient(description)));
            line.append(String.join(", ", parts));
        }
        class_1799 output = output(server, recipe);
        line.append(" -> ");
        if (recipe instanceof class_8062) {
            line.append(TRIM_OUTPUT);
        } else if (output.method_7960()) {
            line.append("no item result (fluid or computed, see get_recipe)");
        } else {
            line.append(output.method_7947()).append("x ")
                    .append(class_7923.field_41178.method_10221(output.method_7909()));
        }
        return line.toString();
    }

    /**
     * Equal descriptions add up in order of first appearance: three slots that describe as the
     * same item give one "3x" entry; ingredients flagged by method_8103 are not counted.
     */
    private static Map<String, Integer> countIngredients(List<class_1856> ingredients) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (class_1856 ingredient : ingredients) {
            if (!ingredient.method_8103()) {
                counts.merge(describeIngredient(ingredient), 1, Integer::sum);
            }
        }
        return counts;
    }

    // Prefers the serialized display (alternatives joined with ' | ', tag marked '#', vanilla
    // naming) and adds the resolved matches only when they differ from the one serialized item.
    private static String describeIngredient(class_1856 ingredient) {
        // matches are the stacks the ingredient resolves to; if serializing the method_8089 JSON
        // throws, the text is built from matches alone.
        class_1799[] matches = ingredient.method_8105();
        String serialized;
        try {
            serialized = describeIngredientJson(ingredient.method_8089());
        } catch (RuntimeException e) { // the ingredient could not be serialized
            serialized = null;
        }
        // Serialized "minecraft:stick" with one matching stick returns just that id, with no list
        // in parentheses.
        boolean singleMatchingItem = matches.length == 1 && serialized != null
                && serialized.equals(class_7923.field_41178.method_10221(matches[0].method_7909()).toString());
        if (singleMatchingItem) {
            return serialized;
        }
        // A tag can resolve to many items: only the first few are listed.
        String matchesText = Arrays.stream(matches).limit(MAX_LISTED_ALTERNATIVES)
                .map(stack -> class_7923.field_41178.method_10221(stack.method_7909()).toString())
                .reduce((a, b) -> a + ", " + b)
                .orElse("nothing");
        // A tag text with 12 matches reads "#tag (six ids, ... 12 items)"; an ingredient with no
        // matches gives "nothing".
        if (matches.length > MAX_LISTED_ALTERNATIVES) {
            matchesText += ", ... " + matches.length + " items";
        }
        return serialized == null ? "one of: " + matchesText : serialized + " (" + matchesText + ")";
    }

    private static String shortIngredient(String description) {
        // Drops the resolved list in parentheses that describeIngredient appended, then keeps
        // three alternatives: "a | b | c | d | e" becomes "a | b | c | ... (5 alternatives)".
        int parenthesis = description.indexOf(" (");
        String serialized = parenthesis < 0 ? description : description.substring(0, parenthesis);
        String[] alternatives = serialized.split(" \\| ");
        if (alternatives.length <= MAX_SHORT_ALTERNATIVES) {
            return serialized;
        }
        return String.join(" | ", Arrays.copyOf(alternatives, MAX_SHORT_ALTERNATIVES))
                + " | ... (" + alternatives.length + " alternatives)";
    }

    private static @Nullable String describeIngredientJson(JsonElement element) {
        // Arrays recurse per entry and join with " | ", so nested arrays flatten into one list of
        // alternatives.
        if (element instanceof JsonArray array) {
            List<String> alternatives = new ArrayList<>();
            array.forEach(entry -> alternatives.add(describeIngredientJson(entry)));
            return String.join(" | ", alternatives);
        }
        if (element instanceof JsonObject object) {
            // Only an object holding exactly one key gets the short form; an item object that
            // carries other keys as well is shown as raw JSON.
            if (object.size() == 1 && object.has("tag")) {
                return "#" + object.get("tag").getAsString();
            }
            if (object.size() == 1 && object.has("item")) {
                return object.get("item").getAsString();
            }
        }
        return element.toString(); // anything else is shown as raw JSON
    }

    private static String describeStack(class_1799 stack) {
        String text = stack.method_7947() + "x "
                + class_7923.field_41178.method_10221(stack.method_7909());
        return stack.method_7969() == null ? text : text + " " + stack.method_7969();
    }

    private static class_1799 output(MinecraftServer server, class_1860<?> recipe) {
        try {
            // Both a null stack and an exception give the empty stack, which callers test through
            // method_7960 to print their no-item text.
            class_1799 stack = recipe.method_8110(server.method_30611());
            return stack == null ? class_1799.field_8037 : stack;
        } catch (RuntimeException e) { // a failing recipe yields the empty stack
            return class_1799.field_8037;
        }
    }

    private static boolean usesInput(class_1860<?> recipe, Predicate<class_1799> inputFilter, List<class_1799> inputSamples) {
        // class_8059 recipes test each sample stack against the three checks, so a tag filter
        // tries every item in the tag; other recipes test each resolved item of every ingredient
        // through the filter.
        if (recipe instanceof class_8059 smithing) {
            return inputSamples.stream().anyMatch(stack ->
                    smithing.method_48453(stack) || smithing.method_48454(stack) || smithing.method_30029(stack));
        }
        return recipe.method_8117().stream().anyMatch(ingredient -> acceptsAny(ingredient, inputFilter));
    }

    private static List<class_1799> stacksOf(String input) {
        // A tag input becomes one stack per item in the tag; an id becomes a single stack.
        if (input.startsWith("#")) {
            class_6862<class_1792> tag = class_6862.method_40092(class_7924.field_41197, new class_2960(input.substring(1)));
            List<class_1799> stacks = new ArrayList<>();
            class_7923.field_41178.method_40286(tag).forEach(entry -> stacks.add(new class_1799(entry)));
            return stacks;
        }
        return List.of(new class_1799(class_7923.field_41178.method_10223(new class_2960(input))));
    }

    private static boolean acceptsAny(class_1856 ingredient, Predicate<class_1799> itemFilter) {
        // Returns on the first accepted stack; an ingredient with no resolved stacks accepts
        // nothing.
        for (class_1799 stack : ingredient.method_8105()) {
            if (itemFilter.test(stack)) {
                return true;
            }
        }
        return false;
    }

    // Shared validation: item ids are checked against the item registry, tags with the item tag
    // registry (tag filters match any item carrying the tag).
    private static Predicate<class_1799> itemMatcher(String input) {
        boolean tagged = input.startsWith("#");
        // The '#' is stripped first so tags parse like ids; method_12829 yields null for text that
        // is not a valid id, which the check below turns into an error.
        class_2960 id = class_2960.method_12829(tagged ? input.substring(1) : input);
        if (id == null) {
            throw new ClaudeCraftException("Invalid item id '" + input + "'.");
        }
        if (tagged) {
            class_6862<class_1792> tag = class_6862.method_40092(class_7924.field_41197, id);
            // A tag with no entry for the item registry is rejected rather than silently matching
            // nothing.
            if (class_7923.field_41178.method_40266(tag).isEmpty()) {
                throw new ClaudeCraftException("There is no item tag #" + id
                        + ". Use list_registry_tags with registry 'minecraft:item'.");
            }
            return stack -> stack.method_31573(tag);
        }
        // Unknown item ids are rejected here, so the lookup below runs only for registered ids.
        if (!class_7923.field_41178.method_10250(id)) {
            throw new ClaudeCraftException("There is no item '" + id
                    + "'. Use list_registry_entries with registry 'minecraft:item'.");
        }
        class_1792 item = class_7923.field_41178.method_10223(id);
        return stack -> stack.method_31574(item);
    }

    private static class_2960 typeId(class_1860<?> recipe) {
        class_2960 id = class_7923.field_41188.method_10221(recipe.method_17716());
        // The fallback keeps the result non-null; types() pools every unregistered type under this
        // single id.
        return id != null ? id : new class_2960("unknown", "unregistered"); // a recipe type missing from the registry
    }
}
