/*
 * Registers four read-only MCP tools: one lists the registries, two list the entries or tags of
 * one registry, and one lists the flattened members of one tag. Each handler parses the registry
 * and tag ids first. It then fetches plain lists through RegistryInspector inside
 * GameAccess.onServer, using the result of server.method_30611(), and filters and formats them on
 * the calling thread. Entry and tag listings share the filtering and paging of page.
 * list_registries filters without paging, and get_tag_entries returns every member.
 */
package k4k.claudecraft.tools;

import java.util.List;
import java.util.Locale;

import k4k.claudecraft.ClaudeCraftException;
import k4k.claudecraft.mcp.McpHttpServer;
import k4k.claudecraft.mcp.McpTool;
import k4k.claudecraft.mcp.Schema;
import k4k.claudecraft.mcp.ToolCall;
import k4k.claudecraft.mcp.ToolResult;
import k4k.claudecraft.registry.RegistryInspector;

import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Read-only introspection of the game registries and their tags. Lookups run on the server thread.
 */
public final class RegistryTools {
    /**
     * Shared description for the filter argument of list_registries and of the paged tools built
     * from pagedSchema.
     */
    private static final String FILTER_DESCRIPTION =
            "Case-insensitive substring to match against ids, e.g. 'oak' or 'create:'.";
    /**
     * Page size used when limit is omitted; it matches the default named in pagedSchema's limit
     * description.
     */
    private static final int DEFAULT_LIMIT = 200;

    private RegistryTools() {
    }

    public static void register(McpHttpServer server) {
        server.register(new McpTool("list_registries", """
                        Lists all game registries (static ones like minecraft:block and data-driven \
                        ones like minecraft:worldgen/biome) with entry and tag counts. Registries are \
                        themselves entries of the root registry.""",
                Schema.object()
                        .string("filter", FILTER_DESCRIPTION, false)
                        .build(),
                RegistryTools::listRegistries));

        server.register(new McpTool("list_registry_entries", """
                        Lists entry ids of a registry, e.g. all blocks or all biomes, with optional \
                        filtering and paging.""",
                pagedSchema()
                        .string("registry", "Registry id, e.g. 'minecraft:item'.", true)
                        .build(),
                RegistryTools::listEntries));

        server.register(new McpTool("list_registry_tags", """
                        Lists tag ids of a registry (usable as #tag in commands), with optional \
                        filtering and paging.""",
                pagedSchema()
                        .string("registry", "Registry id, e.g. 'minecraft:block'.", true)
                        .build(),
                RegistryTools::listTags));

        server.register(new McpTool("get_tag_entries", """
                        Lists the entries of a registry tag, with nested tags flattened.""",
                Schema.object()
                        .string("registry", "Registry id, e.g. 'minecraft:block'.", true)
                        .string("tag", "Tag id, with or without '#', e.g. 'minecraft:logs'.", true)
                        .build(),
                RegistryTools::tagEntries));
    }

    /**
     * Returned before build, so each tool can add its required registry argument and then build
     * the schema itself.
     */
    private static Schema pagedSchema() {
        return Schema.object()
                .string("filter", FILTER_DESCRIPTION, false)
                .integer("offset", "Number of matching ids to skip (default 0).", false)
                .integer("limit", "Maximum number of ids to return (default 200).", false);
    }

    /**
     * Unlike the entry and tag listings, this list is not paged. Every registry whose id string
     * contains the lowercased filter gets one line, and shown counts only those lines. The footer
     * therefore gives the filtered number, not the total.
     */
    private static ToolResult listRegistries(ToolCall call) throws Exception {
        String filter = normalizeFilter(call.optString("filter", null));
        MinecraftServer server = GameAccess.server();
        List<RegistryInspector.RegistryInfo> registries = GameAccess.onServer(server,
                () -> RegistryInspector.registries(server.method_30611()));

        StringBuilder text = new StringBuilder("registry | entries | tags | kind");
        int shown = 0;
        for (RegistryInspector.RegistryInfo info : registries) {
            if (filter != null && !info.id().toString().contains(filter)) {
                continue;
            }
            text.append("\n").append(info.id())
                    .append(" | ").append(info.size())
                    .append(" | ").append(info.tagCount())
                    .append(" | ").append(info.dynamic() ? "dynamic" : "static");
            shown++;
        }
        text.append("\n(").append(shown).append(" registries)");
        return ToolResult.text(text.toString());
    }

    private static ToolResult listEntries(ToolCall call) throws Exception {
        // parseId rejects a malformed registry id before the server is touched.
        class_2960 registry = parseId(call.string("registry"), "registry");
        MinecraftServer server = GameAccess.server();
        List<class_2960> ids = GameAccess.onServer(server,
                () -> RegistryInspector.entries(server.method_30611(), registry));
        return page(call, ids, "entries", "");
    }

    private static ToolResult listTags(ToolCall call) throws Exception {
        class_2960 registry = parseId(call.string("registry"), "registry");
        MinecraftServer server = GameAccess.server();
        List<class_2960> ids = GameAccess.onServer(server,
                () -> RegistryInspector.tags(server.method_30611(), registry));
        // The "#" prefix makes each tag line read as a tag reference that can be used in commands,
        // while entries from listEntries are printed bare.
        return page(call, ids, "tags", "#");
    }

    private static ToolResult tagEntries(ToolCall call) throws Exception {
        class_2960 registry = parseId(call.string("registry"), "registry");
        String rawTag = call.string("tag");
        // One leading "#" is removed, so "#minecraft:logs" and "minecraft:logs" both parse; the
        // header adds it back for display.
        class_2960 tag = parseId(rawTag.startsWith("#") ? rawTag.substring(1) : rawTag, "tag");
        MinecraftServer server = GameAccess.server();
        List<class_2960> ids = GameAccess.onServer(server,
                () -> RegistryInspector.tagEntries(server.method_30611(), registry, tag));
        // Not paged: every member returned by tagEntries is listed under a header that gives the
        // count.
        StringBuilder text = new StringBuilder("#").append(tag).append(" (").append(ids.size()).append(" entries):");
        ids.forEach(id -> text.append("\n").append(id));
        return ToolResult.text(text.toString());
    }

    private static ToolResult page(ToolCall call, List<class_2960> ids, String noun, String prefix) {
        String filter = normalizeFilter(call.optString("filter", null));
        int offset = Math.max(0, call.optInt("offset", 0));
        int limit = Math.max(1, call.optInt("limit", DEFAULT_LIMIT));

        List<class_2960> matching = filter == null ? ids :
                ids.stream().filter(id -> id.toString().contains(filter)).toList();
        int end = Math.min(matching.size(), offset + limit);

        StringBuilder text = new StringBuilder();
        text.append(matching.size()).append(" matching ").append(noun);
        if (offset < end) {
            text.append(", showing ").append(offset).append("..").append(end - 1).append(":");
            for (class_2960 id : matching.subList(offset, end)) {
                text.append("\n").append(prefix).append(id);
            }
        }
        if (end < matching.size()) {
            text.append("\n(more: use offset=").append(end).append(")");
        }
        return ToolResult.text(text.toString());
    }

    private static @Nullable String normalizeFilter(@Nullable String filter) {
        // Blank counts as no filter. Any other filter is lowercased with Locale.ROOT, so the
        // result does not depend on the host locale.
        return filter == null || filter.isBlank() ? null : filter.toLowerCase(Locale.ROOT);
    }

    /**
     * method_12829 signals an unparsable string with null. The what argument names the field in
     * the error, e.g. "Invalid tag id 'x'".
     */
    private static class_2960 parseId(String raw, String what) {
        class_2960 id = class_2960.method_12829(raw);
        if (id == null) {
            throw new ClaudeCraftException("Invalid " + what + " id '" + raw + "'.");
        }
        return id;
    }
}
