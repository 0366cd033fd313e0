package k4k.claudecraft;

import static org.junit.jupiter.api.Assertions.assertTrue;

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
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import k4k.claudecraft.agent.AgentEntity;
import k4k.claudecraft.agent.AgentService;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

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

    /** A JSON-RPC request body with id 1 for the method, with the params' members (' for ") or, if null, no params. */
    public static String body(String method, String params) {
        return ("{'jsonrpc':'2.0','id':1,'method':'" + method + "'" + (params == null ? "" : ",'params':{" + params + "}") + "}")
                .replace('\'', '"');
    }

    /** Calls a tool with the arguments' members (' for ") in the MCP session with this id (made on first use). */
    public static JsonObject result(String session, String tool, String args) {
        String body = body("tools/call", "'name':'" + tool + "','arguments':{" + args + "}");
        try {
            return JsonParser.parseString(http("POST", body, "Mcp-Session-Id", session).body())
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

    /** Runs {@code task} on the client thread and returns its result. */
    public static <T> T onClient(Supplier<T> task) {
        return game().client().method_5385(task).orTimeout(5, TimeUnit.SECONDS).join();
    }

    /** Runs {@code task} on the server thread and returns its result. */
    public static <T> T onServer(Supplier<T> task) {
        return game().server().method_5385(task).orTimeout(5, TimeUnit.SECONDS).join();
    }

    /** Types console lines in order ("/" commands, "!" actions, else "/claudecraft " + line); returns what they printed, a line each. */
    public static String run(String... lines) {
        String out = "";
        for (String line : lines) {
            List<String> printed = line.startsWith("!") ? game().action(line)
                    : game().command(line.startsWith("/") ? line : "/claudecraft " + line);
            out += String.join("\n", printed) + "\n";
        }
        return out;
    }

    /** Types one console line as {@link #run} does; fails unless what it printed contains {@code expected}. */
    public static void see(String line, String expected) {
        String out = run(line);
        assertTrue(out.contains(expected), out);
    }

    /** The chat lines that arrived since the log held {@code mark} lines, a line each. */
    public static String chatSince(int mark) {
        List<String> log = game().client().stubs_chatLog();
        return String.join("\n", log.subList(mark, log.size()));
    }

    /** Calls agent_request_permission with these arguments on another thread; returns the answer to come, once the host was asked. */
    public static CompletableFuture<String> request(String session, String args) {
        int mark = game().client().stubs_chatLog().size();
        CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> call(session, "agent_request_permission", args));
        // The prompt's last line lists its deny button.
        assertTrue(waitUntil(() -> chatSince(mark).contains("/claudecraft permission deny")));
        return answer;
    }

    /** Polls {@code condition} every 10 ms for up to 5 s; returns whether it came true. */
    public static boolean waitUntil(BooleanSupplier condition) {
        return Game.waitUntil(condition, 5000);
    }

    /** The agent by that name on the server, or null while it is not loaded. */
    public static AgentEntity agent(String name) {
        return onServer(() -> AgentService.find(game().server(), name));
    }

    /** The server's overworld. */
    public static class_3218 world() {
        return game().server().method_30002();
    }

    /** The host's player on the server. */
    public static class_3222 host() {
        return game().server().method_3760().method_14571().get(0);
    }

    /** Spawns a pig there as the host; returns the id of the newest pig the host's entity list shows there. */
    public static String pig(double x, double y, double z) {
        Matcher id = Pattern.compile(String.format(Locale.ROOT, "(?s).*#(\\d+) minecraft:pig \"Pig\" at %.2f %.2f %.2f", x, y, z))
                .matcher(run("!spawn pig " + x + " " + y + " " + z, "!entities"));
        assertTrue(id.find());
        return id.group(1);
    }

    /** Summons an agent as the host; returns its client copy. */
    public static AgentEntity summon(String name, String pos) {
        game().command("/claudecraft agent summon " + pos + " " + name);
        return (AgentEntity) game().client().field_1687.method_8469(agent(name).method_5628());
    }
}
