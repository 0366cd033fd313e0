/*
 * Gives tool handlers typed access to the call's argument object and its session. The required
 * readers, string and number, build on the optional ones and raise ClaudeCraftException, which
 * callTool returns to the client as a tool error. Absent keys and JSON null are treated alike
 * everywhere.
 */
package k4k.claudecraft.mcp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import k4k.claudecraft.ClaudeCraftException;

import org.jetbrains.annotations.Nullable;

/**
 * A single {@code tools/call} request: the calling session and its arguments.
 */
public record ToolCall(McpSession session, JsonObject args) {

    /**
     * An explicit null argument counts as missing here, just like an absent key.
     */
    public String string(String name) {
        String value = optString(name, null);
        if (value == null) {
            throw new ClaudeCraftException("Missing required argument '" + name + "'.");
        }
        return value;
    }

    @Nullable
    public String optString(String name, @Nullable String fallback) {
        JsonElement value = this.args.get(name);
        // Non-null values are read through getAsString, so a number such as 5 comes back as the
        // text "5".
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    public int optInt(String name, int fallback) {
        JsonElement value = this.args.get(name);
        // An absent key or JSON null returns the fallback, so a client cannot tell these apart
        // from a value equal to the fallback.
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }

    public boolean optBool(String name, boolean fallback) {
        JsonElement value = this.args.get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsBoolean();
    }

    /** Unlike {@link #optInt}, distinguishes absent from zero. */
    @Nullable
    public Double optDouble(String name) {
        JsonElement value = this.args.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsDouble();
    }

    /**
     * Passes absent or null arguments into the same missing-argument error as string.
     */
    public double number(String name) {
        Double value = optDouble(name);
        if (value == null) {
            throw new ClaudeCraftException("Missing required argument '" + name + "'.");
        }
        return value;
    }
}
