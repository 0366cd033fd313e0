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
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import k4k.claudecraft.agent.AgentEntity;
import k4k.claudecraft.agent.AgentService;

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
    /** The config's bearer token. */
    static final String TOKEN = "t0ken";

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
                        "{\"port\": " + port + ", \"screenshotWarmupMillis\": 0, \"token\": \"" + TOKEN
                                + "\", \"permissionRequestTimeoutSeconds\": 5}");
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
        return http("POST", body);
    }

    /** A request to /mcp with the token and JSON content type, or the given headers (name, value, ...) instead. */
    public static HttpResponse<String> http(String method, String body, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port() + "/mcp"))
                .header("Authorization", "Bearer " + TOKEN).header("Content-Type", "application/json")
                .method(method, HttpRequest.BodyPublishers.ofString(body));
        for (int i = 0; i < headers.length; i += 2) {
            request.setHeader(headers[i], headers[i + 1]);
        }
        return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Calls a tool with the arguments' members (' for ") in the MCP session with this id (made on first use). */
    public static JsonObject result(String session, String tool, String args) {
        String body = "{'jsonrpc':'2.0','id':1,'method':'tools/call','params':{'name':'" + tool + "','arguments':{" + args + "}}}";
        try {
            return JsonParser.parseString(http("POST", body.replace('\'', '"'), "Mcp-Session-Id", session).body())
                    .getAsJsonObject().getAsJsonObject("result");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The result's text blocks, a line each, after "ERROR " for an error. */
    public static String call(String session, String tool, String args) {
        JsonObject result = result(session, tool, args);
        String text = result.get("isError").getAsBoolean() ? "ERROR " : "";
        for (JsonElement block : result.getAsJsonArray("content")) {
            text += block.getAsJsonObject().has("text") ? block.getAsJsonObject().get("text").getAsString() + "\n" : "";
        }
        return text;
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

    /** Runs {@code task} on the client thread and returns its result. */
    public static <T> T onClient(Supplier<T> task) {
        return game().client().method_5385(task).orTimeout(5, TimeUnit.SECONDS).join();
    }

    /** Runs {@code task} on the server thread and returns its result. */
    public static <T> T onServer(Supplier<T> task) {
        return game().server().method_5385(task).orTimeout(5, TimeUnit.SECONDS).join();
    }

    /** Types console lines in order ("/" commands, "!" actions); returns what they printed, a line each. */
    public static String run(String... lines) {
        String out = "";
        for (String line : lines) {
            out += String.join("\n", line.startsWith("/") ? game().command(line) : game().action(line)) + "\n";
        }
        return out;
    }

    /** Polls {@code condition} every 10 ms for up to 5 s; returns whether it came true. */
    public static boolean waitUntil(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); LockSupport.parkNanos(10_000_000)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
    }

    /** Summons an agent as the host; returns its client copy. */
    public static AgentEntity summon(String name, String pos) {
        game().command("/claudecraft agent summon " + pos + " " + name);
        return (AgentEntity) game().client().field_1687.method_8469(onServer(() -> AgentService.find(game().server(), name).method_5628()));
    }
}
