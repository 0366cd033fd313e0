/*
 * Registers three read-only MCP tools over the loaded recipes. recipe_types counts recipes per
 * type, find_recipes filters the recipes and pages one-line summaries, and get_recipe renders a
 * single recipe. Each handler parses its arguments on the calling thread and throws
 * ClaudeCraftException for an unparsable id before touching the server. It then hands the lookup
 * to RecipeInspector inside GameAccess.onServer and formats what comes back as text. Blank
 * optional strings are treated as absent through blankToNull.
 */
package k4k.claudecraft.tools;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import k4k.claudecraft.ClaudeCraftException;
import k4k.claudecraft.mcp.McpHttpServer;
import k4k.claudecraft.mcp.McpTool;
import k4k.claudecraft.mcp.Schema;
import k4k.claudecraft.mcp.ToolCall;
import k4k.claudecraft.mcp.ToolResult;
import k4k.claudecraft.recipe.RecipeInspector;

import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Read-only recipe tools for vanilla and modded recipe types (see {@link RecipeInspector}).
 * Lookups run on the server thread.
 */
public final class RecipeTools {
    /** Default page size for {@code find_recipes}. */
    private static final int DEFAULT_LIMIT = 50;

    private RecipeTools() {
    }

    public static void register(McpHttpServer server) {
        server.register(new McpTool("recipe_types", """
                        Lists the recipe types loaded in the world (crafting, smelting, and modded \
                        ones like create:mixing) with how many recipes each has, to see which crafting \
                        mechanics the modpack offers.""",
                Schema.object().build(), RecipeTools::types));

        server.register(new McpTool("find_recipes", """
                        Searches the loaded recipes, vanilla and modded. Filters combine: 'output' \
                        finds how to make an item, 'input' finds what an item is used for (tags in \
                        recipes count: oak planks match #minecraft:planks). Returns one line per \
                        recipe: id | type | ingredients -> output. Inputs are matched against item \
                        ingredients only; fluids and other mod-specific inputs are in get_recipe's \
                        JSON.""",
                Schema.object()
                        .string("output", "Item id or #tag the recipe produces, e.g. 'minecraft:piston' or '#minecraft:planks'.", false)
                        .string("input", "Item id or #tag one of the ingredients accepts.", false)
                        .string("type", "Recipe type id, e.g. 'minecraft:smelting' or 'create:mixing' (see recipe_types).", false)
                        .string("namespace", "Namespace of the recipe id, usually the mod, e.g. 'create'.", false)
                        .string("query", "Case-insensitive substring of the recipe id.", false)
                        .integer("offset", "Number of matching recipes to skip (default 0).", false)
                        .integer("limit", "Maximum number of recipes to return (default 50).", false)
                        .build(),
                RecipeTools::find));

        server.register(new McpTool("get_recipe", """
                        Shows one recipe in full: type, serializer, output, ingredients (shaped \
                        recipes as a pattern grid, tags with the items they accept), cooking time and \
                        xp, and the data pack JSON it was loaded from, which holds mod-specific fields \
                        like fluids, chances and processing time.""",
                Schema.object()
                        .string("id", "Recipe id, e.g. 'minecraft:piston'.", true)
                        .build(),
                RecipeTools::get));
    }

    /**
     * The total is summed here from the per-type counts. For example, types with 30 and 12 recipes
     * give the header "42 recipes of 2 types:", followed by one "type | count" line each, in the
     * order RecipeInspector returns them.
     */
    private static ToolResult types(ToolCall call) throws Exception {
        MinecraftServer server = GameAccess.server();
        List<Map.Entry<class_2960, Integer>> types = GameAccess.onServer(server,
                () -> RecipeInspector.types(server));
        int total = types.stream().mapToInt(Map.Entry::getValue).sum();
        StringBuilder text = new StringBuilder()
                .append(total).append(" recipes of ").append(types.size()).append(" types:");
        types.forEach(type -> text.append("\n").append(type.getKey())
                .append(" | ").append(type.getValue()));
        return ToolResult.text(text.toString());
    }

    private static ToolResult find(ToolCall call) throws Exception {
        // A null from method_12829 marks an unparsable id. A type that was given but cannot be
        // parsed is therefore an error instead of being dropped, so a typo never widens the search
        // to all types.
        String rawType = blankToNull(call.optString("type", null));
        class_2960 type = rawType == null ? null : class_2960.method_12829(rawType);
        if (rawType != null && type == null) {
            throw new ClaudeCraftException("Invalid recipe type id '" + rawType + "'.");
        }
        // Only the query is lowercased, with Locale.ROOT so the result does not depend on the
        // host's default locale. Output, input and namespace are passed on after stripping only.
        String query = blankToNull(call.optString("query", null));
        RecipeInspector.Filter filter = new RecipeInspector.Filter(
                blankToNull(call.optString("output", null)),
                blankToNull(call.optString("input", null)),
                type,
                blankToNull(call.optString("namespace", null)),
                query == null ? null : query.toLowerCase(Locale.ROOT));
        // Offset is clamped to at least 0 and limit to at least 1, so negative or zero values
        // still produce a valid page.
        int offset = Math.max(0, call.optInt("offset", 0));
        int limit = Math.max(1, call.optInt("limit", DEFAULT_LIMIT));

        MinecraftServer server = GameAccess.server();
        List<String> lines = GameAccess.onServer(server, () -> RecipeInspector.find(server, filter));
        int end = Math.min(lines.size(), offset + limit);
        StringBuilder text = new StringBuilder().append(lines.size()).append(" matching recipes");
        if (offset < end) {
            text.append(", showing ").append(offset).append("..").append(end - 1).append(":");
            lines.subList(offset, end).forEach(line -> text.append("\n").append(line));
        }
        if (end < lines.size()) {
            text.append("\n(more: use offset=").append(end).append(")");
        }
        return ToolResult.text(text.toString());
    }

    private static ToolResult get(ToolCall call) throws Exception {
        // The id is required, so call.string is used instead of optString. An unparsable value
        // fails here before any work on the server.
        String raw = call.string("id");
        class_2960 id = class_2960.method_12829(raw);
        if (id == null) {
            throw new ClaudeCraftException("Invalid recipe id '" + raw + "'.");
        }
        MinecraftServer server = GameAccess.server();
        return ToolResult.text(GameAccess.onServer(server, () -> RecipeInspector.describe(server, id)));
    }

    /**
     * Null and whitespace-only values both become null, which means no filter. Other values lose
     * leading and trailing whitespace, so " create " filters like "create".
     */
    private static @Nullable String blankToNull(@Nullable String value) {
        return value == null || value.isBlank() ? null : value.strip();
    }
}
