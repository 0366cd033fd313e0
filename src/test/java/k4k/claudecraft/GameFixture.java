package k4k.claudecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import stubs.client.Game;

/**
 * Starts the stand-in game once per test run through the same start code as the console (a
 * temporary game dir, a config with a free port) and talks to it as its users do: the host typing
 * commands and an MCP client posting JSON-RPC.
 */
public final class GameFixture {
    private static Game game;
    private static int port;
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    private GameFixture() {
    }

    /** The running game; the mods load once per process, so every test shares it. */
    public static synchronized Game game() {
        if (game == null) {
            try {
                Path dir = Files.createTempDirectory("claudecraft-test");
                try (ServerSocket socket = new ServerSocket(0)) {
                    port = socket.getLocalPort();
                }
                Files.createDirectories(dir.resolve("config"));
                Files.writeString(dir.resolve("config/claudecraft.json"),
                        "{\"port\": " + port + ", \"screenshotWarmupMillis\": 0}");
                game = Game.start(dir);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Runtime.getRuntime().addShutdownHook(new Thread(game::stop));
        }
        return game;
    }

    /** The port the MCP server listens on. */
    public static int port() {
        game();
        return port;
    }

    /** Posts one JSON-RPC body and returns the HTTP response. */
    public static HttpResponse<String> post(String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port() + "/mcp"))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build();
        return HTTP.send(request, HttpResponse.BodyHandlers.ofString());
    }

    /** Calls a JSON-RPC method and returns the parsed response object. */
    public static JsonObject rpc(String method, JsonElement params) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("jsonrpc", "2.0");
        body.addProperty("id", 1);
        body.addProperty("method", method);
        if (params != null) {
            body.add("params", params);
        }
        return JsonParser.parseString(post(body.toString()).body()).getAsJsonObject();
    }
}
