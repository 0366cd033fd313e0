/*
 * Checks the running game from outside through GameFixture: an HTTP JSON-RPC tools/list request,
 * the status chat command, and loading a config file that is not valid JSON.
 */
package k4k.claudecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

/** The started game serves the MCP tools and answers the host's status command. */
class StartTest {

    @Test
    void toolsListServesAllToolsWithSchemas() throws Exception {
        // Posts a tools/list request with no params and keeps only the "result" object of the JSON
        // reply.
        JsonObject result = JsonParser.parseString(GameFixture.http("POST", GameFixture.body("tools/list", null)).body())
                .getAsJsonObject().getAsJsonObject("result");
        List<String> names = new ArrayList<>();
        for (JsonElement tool : result.getAsJsonArray("tools")) {
            names.add(tool.getAsJsonObject().get("name").getAsString());
            // Every tool must declare an inputSchema whose type is "object"; the check runs per
            // tool, so a failure points at the first bad one.
            assertEquals("object", tool.getAsJsonObject().getAsJsonObject("inputSchema").get("type").getAsString());
        }
        // Compared as a List, so order matters as well as names; adding, removing or reordering a
        // tool needs this list changed too.
        assertEquals(List.of("execute_command", "complete_command", "command_usage", "list_registries",
                "list_registry_entries", "list_registry_tags", "get_tag_entries", "recipe_types", "find_recipes",
                "get_recipe", "agent_spawn", "agent_attach", "agent_list", "agent_remove",
                "agent_request_permission", "screenshot", "get_state", "peek_notes", "take_notes"), names);
    }

    @Test
    void statusCommandPrintsEnglishStatusLines() {
        List<String> lines = GameFixture.game().command("/claudecraft status");
        String text = String.join("\n", lines);
        // The endpoint is built from the fixture's port and must be on loopback.
        assertTrue(text.contains("http://127.0.0.1:" + GameFixture.port() + "/mcp"), text);
        assertTrue(text.contains("MCP control: active"), text);
        assertTrue(text.contains("Active sessions:"), text);
        assertTrue(text.contains("Agents: "), text);
        assertTrue(text.contains("Notes: "), text);
        // No line may contain "claudecraft.", which would mean a key was printed instead of
        // English text.
        assertTrue(!text.contains("claudecraft."), text);
    }

    @Test
    void aConfigFileThatFailsToParseIsLeftAsItIs() throws Exception {
        // Called so the game is running and its config file exists before it is read.
        GameFixture.game();
        Path file = FabricLoader.getInstance().getConfigDir().resolve("claudecraft.json");
        String saved = Files.readString(file);
        try {
            // The trailing comma and the stray "x" make this unparsable JSON.
            Files.writeString(file, "{\"maxAgents\": 3,}x");
            ClaudeCraftConfig.load();
            // A failed load must leave the bad text in place rather than rewrite the file.
            assertEquals("{\"maxAgents\": 3,}x", Files.readString(file));
        } finally {
            // Restores the saved text so later tests load the real config.
            Files.writeString(file, saved);
        }
    }
}
