package k4k.claudecraft.mcp;

import com.google.gson.JsonObject;

/**
 * One tool served over MCP: its {@code tools/list} entry and the handler that runs its calls.
 *
 * @param needsRunningGame whether {@link McpHttpServer} wraps each call in the running-game lease
 */
public record McpTool(String name, String description, JsonObject inputSchema, Handler handler,
                      boolean needsRunningGame) {

    /** Runs one call of a tool; any exception becomes a tool error result. */
    @FunctionalInterface
    public interface Handler {
        ToolResult call(ToolCall call) throws Exception;
    }

    public McpTool(String name, String description, JsonObject inputSchema, Handler handler) {
        this(name, description, inputSchema, handler, false);
    }

    /** The same tool, with its calls run only while the game runs unpaused. */
    public McpTool needingRunningGame() {
        return new McpTool(this.name, this.description, this.inputSchema, this.handler, true);
    }

    /** The {@code tools/list} entry: name, description and input schema. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("name", this.name);
        json.addProperty("description", this.description);
        json.add("inputSchema", this.inputSchema);
        return json;
    }
}
