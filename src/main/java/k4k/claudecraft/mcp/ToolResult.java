/*
 * Collects MCP content blocks plus an error flag, and toJson turns them into the result object
 * that callTool wraps. The factories set the flag once; addText appends more text blocks.
 * afterResponse stores one optional callback, which handlePost runs after writing the reply.
 */
package k4k.claudecraft.mcp;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

/**
 * The result of a tool call, rendered to the MCP content-block format.
 */
public final class ToolResult {
    private final JsonArray content = new JsonArray();
    /**
     * Fixed at construction: true only through the error factory.
     */
    private final boolean error;

    @Nullable
    private Consumer<Boolean> afterResponse;

    private ToolResult(boolean error) {
        this.error = error;
    }

    public static ToolResult text(String text) {
        return new ToolResult(false).addText(text);
    }

    public static ToolResult error(String message) {
        return new ToolResult(true).addText(message);
    }

    /**
     * Starts with the image block, so text added later follows the image.
     */
    public static ToolResult image(String base64, String mimeType) {
        JsonObject block = new JsonObject();
        block.addProperty("type", "image");
        block.addProperty("data", base64);
        block.addProperty("mimeType", mimeType);
        ToolResult result = new ToolResult(false);
        result.content.add(block);
        return result;
    }

    /**
     * Returns this so calls can be chained, for example ToolResult.text("a").addText("b") yields
     * two text blocks in order.
     */
    public ToolResult addText(String text) {
        JsonObject block = new JsonObject();
        block.addProperty("type", "text");
        block.addProperty("text", text);
        this.content.add(block);
        return this;
    }

    /**
     * Run after this result's response has been written to the client, given
     * whether it was actually delivered.
     */
    public ToolResult afterResponse(Consumer<Boolean> callback) {
        // Only one callback is kept, so a second call replaces the first.
        this.afterResponse = callback;
        return this;
    }

    @Nullable
    public Consumer<Boolean> getAfterResponse() {
        return this.afterResponse;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        // The live array is added rather than a copy, so text added after toJson also shows up in
        // the returned object.
        json.add("content", this.content);
        json.addProperty("isError", this.error);
        return json;
    }
}
