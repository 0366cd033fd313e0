/*
 * Serves a JSON-RPC tool interface on a single loopback HTTP path. start binds the JDK server with
 * a daemon thread pool and publishes the instance through the static running field, and stop
 * undoes both. Every request goes through handle, which checks Origin and the bearer token, then
 * routes POST to handlePost and DELETE to session removal. handlePost parses the body, resolves a
 * session, dispatches each message to initialize, ping, tools/list or tools/call, writes one
 * response, and then runs any callbacks that tool results queued. The tool map is a plain
 * LinkedHashMap read from handler threads, so tools are registered before start.
 */
package k4k.claudecraft.mcp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import k4k.claudecraft.ClaudeCraft;
import k4k.claudecraft.ClaudeCraftException;

import org.jetbrains.annotations.Nullable;

/**
 * A minimal Model Context Protocol server over Streamable HTTP, implemented by
 * hand on top of the JDK's {@link HttpServer}.
 * <p>
 * Listens on the loopback interface only; bearer-token auth and an Origin check
 * keep other processes and pages from driving it. The subset of JSON-RPC implemented
 * here is initialize, ping, tools/list and tools/call.
 */
public final class McpHttpServer {
    private static final String PATH = "/mcp";
    private static final String SESSION_HEADER = "Mcp-Session-Id";
    /**
     * The first entry is the fallback when a client asks for a version not in this list.
     */
    private static final List<String> SUPPORTED_VERSIONS = List.of("2025-06-18", "2025-03-26", "2024-11-05");
    // serializeNulls keeps the "id": null that JSON-RPC requires on errors for unreadable requests.
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /**
     * Volatile so other threads see the instance that start publishes; stop clears it only while
     * it still points at that instance.
     */
    @Nullable
    private static volatile McpHttpServer running;

    /**
     * Insertion order is the order tools/list reports; registering a second tool under the same
     * name replaces the first.
     */
    private final Map<String, McpTool> tools = new LinkedHashMap<>();
    /**
     * Concurrent because pooled handler threads create and remove sessions at the same time.
     */
    private final Map<String, McpSession> sessions = new ConcurrentHashMap<>();
    private final String version;
    /**
     * An empty token turns off the Authorization check in handle.
     */
    private final String token;
    private final RunningGameGuard runningGameGuard;

    @Nullable
    private HttpServer http;
    @Nullable
    private ExecutorService executor;
    private int port;

    public McpHttpServer(String version, String token, RunningGameGuard runningGameGuard) {
        this.version = version;
        this.token = token;
        this.runningGameGuard = runningGameGuard;
    }

    public void register(McpTool tool) {
        this.tools.put(tool.name(), tool);
    }

    /** @throws IOException if the server cannot bind to the port */
    public void start(int port) throws IOException {
        // A backlog of 0 lets the JDK choose its default; binding to the loopback address keeps
        // the port off other interfaces.
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // A cached pool serves requests concurrently, so a slow tool call does not hold up a ping;
        // daemon threads do not keep the JVM alive.
        this.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "ClaudeCraft MCP");
            thread.setDaemon(true);
            return thread;
        });
        this.http.setExecutor(this.executor);
        this.http.createContext(PATH, this::handle);
        this.http.start();
        // Set only after the server starts, so a bind failure leaves port and running unchanged.
        this.port = port;
        running = this;
        ClaudeCraft.LOGGER.info("MCP server listening on http://127.0.0.1:{}{}", port, PATH);
    }

    public void stop() {
        // Compare before clearing so that stopping an older instance cannot unpublish a newer one.
        if (running == this) {
            running = null;
        }
        if (this.http != null) {
            // A delay of 0 does not wait for in-flight exchanges, and shutdownNow interrupts
            // worker threads that are still busy.
            this.http.stop(0);
        }
        if (this.executor != null) {
            this.executor.shutdownNow();
        }
    }

    @Nullable
    public static McpHttpServer running() {
        return running;
    }

    public int getPort() {
        return this.port;
    }

    public List<McpSession> getSessions() {
        // Returns an immutable snapshot, so callers do not see later changes.
        return List.copyOf(this.sessions.values());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        // try-with-resources closes the exchange on every path, including early returns and
        // exceptions.
        try (exchange) {
            // Origin is checked before the token, so a foreign page gets 403 even when it sends a
            // valid token.
            if (!isAllowedOrigin(exchange.getRequestHeaders().getFirst("Origin"))) {
                send(exchange, 403, null);
                return;
            }
            // Exact string match: token "abc" requires the header "Bearer abc", and the scheme is
            // case-sensitive.
            if (!this.token.isEmpty()
                    && !("Bearer " + this.token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, null);
                return;
            }
            switch (exchange.getRequestMethod()) {
                case "POST" -> handlePost(exchange);
                case "DELETE" -> {
                    // A missing or unknown session id still gets 200.
                    String sessionId = exchange.getRequestHeaders().getFirst(SESSION_HEADER);
                    if (sessionId != null) {
                        this.sessions.remove(sessionId);
                    }
                    send(exchange, 200, null);
                }
                // No server-initiated SSE stream is offered.
                default -> send(exchange, 405, null);
            }
        } catch (RuntimeException exception) {
            // Runtime failures are logged and swallowed here; IOException propagates to the
            // HttpServer instead.
            ClaudeCraft.LOGGER.error("MCP request failed", exception);
        }
    }

    private void handlePost(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        // A prefix match accepts parameters such as "application/json; charset=utf-8".
        if (contentType == null || !contentType.toLowerCase().startsWith("application/json")) {
            send(exchange, 415, null);
            return;
        }

        JsonElement body;
        try (InputStream in = exchange.getRequestBody()) {
            // The bytes are decoded as UTF-8 whatever charset the header names.
            body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JsonParseException exception) {
            send(exchange, 400, errorResponse(null, -32700, "Parse error"));
            return;
        }

        // The session is resolved before dispatch, so every POST reply carries a session header,
        // error replies included.
        McpSession session = resolveSession(exchange, body);
        List<Consumer<Boolean>> afterResponse = new ArrayList<>();
        JsonElement response;
        // Batch elements are dispatched in order; non-object elements get -32600 with a null id,
        // and notifications add nothing to the reply array.
        if (body.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement message : body.getAsJsonArray()) {
                JsonObject reply = message.isJsonObject()
                        ? dispatch(message.getAsJsonObject(), session, afterResponse)
                        : errorResponse(null, -32600, "Invalid request");
                if (reply != null) {
                    out.add(reply);
                }
            }
            // If a batch holds only notifications, there is no body and the reply is 202.
            response = out.isEmpty() ? null : out;
        } else if (body.isJsonObject()) {
            response = dispatch(body.getAsJsonObject(), session, afterResponse);
        } else {
            // A body that is valid JSON but neither object nor array, such as a bare number, is
            // rejected as a whole.
            response = errorResponse(null, -32600, "Invalid request");
        }

        // Set before send, because headers are fixed once sendResponseHeaders runs.
        exchange.getResponseHeaders().set(SESSION_HEADER, session.getId());
        // Callbacks run once the response is written, told whether it reached the client.
        boolean delivered = false;
        try {
            send(exchange, response == null ? 202 : 200, response);
            delivered = true;
        } finally {
            for (Consumer<Boolean> callback : afterResponse) {
                callback.accept(delivered);
            }
        }
    }

    /**
     * The session named by the client's session header; a new id is minted on
     * {@code initialize} or when the client sends none. Unknown ids get a new session.
     */
    private McpSession resolveSession(HttpExchange exchange, JsonElement body) {
        // Only a single-object body counts as initialize; an initialize inside a batch reuses or
        // creates a session from the header.
        boolean initialize = body.isJsonObject() && "initialize".equals(stringField(body.getAsJsonObject(), "method"));
        String id = exchange.getRequestHeaders().getFirst(SESSION_HEADER);
        // The header is ignored on initialize, so re-initializing always yields a fresh id, while
        // the old session stays in the map until a DELETE.
        if (initialize || id == null) {
            id = UUID.randomUUID().toString();
        }
        // An unknown client-supplied id creates a session under that same id rather than a new
        // one.
        McpSession session = this.sessions.computeIfAbsent(id, McpSession::new);
        session.touch();
        return session;
    }

    @Nullable
    private JsonObject dispatch(JsonObject message, McpSession session, List<Consumer<Boolean>> afterResponse) {
        // A message without an id or a string method is dropped silently; an explicit "id": null
        // is a JsonNull element, not Java null, so it still gets a reply.
        JsonElement id = message.get("id");
        String method = stringField(message, "method");
        if (id == null || method == null) {
            // A notification: no response.
            return null;
        }
        // params that are absent or not an object, such as an array, become an empty object.
        JsonObject params = message.has("params") && message.get("params").isJsonObject()
                ? message.getAsJsonObject("params") : new JsonObject();
        return switch (method) {
            case "initialize" -> resultResponse(id, initialize(params));
            case "ping" -> resultResponse(id, new JsonObject());
            case "tools/list" -> resultResponse(id, listTools());
            case "tools/call" -> callTool(id, params, session, afterResponse);
            default -> errorResponse(id, -32601, "Method not found: " + method);
        };
    }

    // ------------------------------------------------------------ methods

    private JsonObject initialize(JsonObject params) {
        String requested = stringField(params, "protocolVersion");
        JsonObject result = new JsonObject();
        // For example, "2025-03-26" is echoed back, while a missing or unlisted string yields
        // "2025-06-18".
        result.addProperty("protocolVersion",
                requested != null && SUPPORTED_VERSIONS.contains(requested) ? requested : SUPPORTED_VERSIONS.get(0));

        JsonObject capabilities = new JsonObject();
        // An empty tools object advertises tool support with no further options.
        capabilities.add("tools", new JsonObject());
        result.add("capabilities", capabilities);

        JsonObject serverInfo = new JsonObject();
        serverInfo.addProperty("name", "claudecraft");
        serverInfo.addProperty("version", this.version);
        result.add("serverInfo", serverInfo);

        result.addProperty("instructions", """
                Controls the Minecraft world hosted by this game client (singleplayer or LAN host).
                Typical flow: agent_list, then agent_attach to an existing agent or agent_spawn a \
                new one; execute_command runs commands relative to your agent (@s is the agent, \
                ~ ~ ~ is its position); move it with commands like 'tp @s ~ ~ ~5' or \
                'tp @s ~ ~ ~ facing 0 64 0'; screenshot shows what it sees. Use complete_command \
                and command_usage when unsure about command syntax (modded commands included).""");
        return result;
    }

    private JsonObject listTools() {
        JsonArray list = new JsonArray();
        this.tools.values().forEach(tool -> list.add(tool.toJson()));
        JsonObject result = new JsonObject();
        result.add("tools", list);
        return result;
    }

    private JsonObject callTool(JsonElement id, JsonObject params, McpSession session,
                                List<Consumer<Boolean>> afterResponse) {
        String name = stringField(params, "name");
        // A missing name falls through to the same error, reading "Unknown tool: null".
        McpTool tool = name == null ? null : this.tools.get(name);
        if (tool == null) {
            return errorResponse(id, -32602, "Unknown tool: " + name);
        }
        JsonObject args = params.has("arguments") && params.get("arguments").isJsonObject()
                ? params.getAsJsonObject("arguments") : new JsonObject();

        ToolResult result;
        // A null resource is skipped when the try closes; the lease is released before any catch
        // block or the code after it runs.
        try (AutoCloseable lease = tool.needsRunningGame() ? this.runningGameGuard.acquire() : null) {
            result = tool.handler().call(new ToolCall(session, args));
        } catch (ClaudeCraftException exception) {
            // Expected failures surface to the agent as a tool error, not a protocol error.
            result = ToolResult.error(exception.getMessage());
        } catch (TimeoutException exception) {
            result = ToolResult.error("Timed out waiting for the game. Is it frozen or still loading?");
        } catch (Exception exception) {
            ClaudeCraft.LOGGER.error("Tool {} failed", name, exception);
            // An InterruptedException from acquire also lands here, for example
            // "InterruptedException: null" when it has no message.
            result = ToolResult.error(exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }

        // Queued so that it runs only after the whole HTTP reply, a batch included, has been
        // written.
        if (result.getAfterResponse() != null) {
            afterResponse.add(result.getAfterResponse());
        }
        return resultResponse(id, result.toJson());
    }

    // --------------------------------------------------------------- util

    /** Non-browser clients send no Origin; pages on loopback are allowed, others denied. */
    private static boolean isAllowedOrigin(@Nullable String origin) {
        // A missing Origin is allowed, because non-browser clients do not send one.
        if (origin == null) {
            return true;
        }
        try {
            String host = URI.create(origin).getHost();
            return "localhost".equals(host) || "127.0.0.1".equals(host) || "[::1]".equals(host);
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    @Nullable
    private static String stringField(JsonObject object, String field) {
        JsonElement value = object.get(field);
        // Only JSON strings count, so a numeric "method" reads as absent.
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                ? value.getAsString() : null;
    }

    private static JsonObject resultResponse(JsonElement id, JsonObject result) {
        JsonObject response = new JsonObject();
        response.addProperty("jsonrpc", "2.0");
        // The request id is echoed back as the same element, so numeric ids stay numeric and
        // string ids stay strings.
        response.add("id", id);
        response.add("result", result);
        return response;
    }

    private static JsonObject errorResponse(@Nullable JsonElement id, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject response = new JsonObject();
        response.addProperty("jsonrpc", "2.0");
        // A null id is stored as JsonNull, which GSON writes as "id": null because of
        // serializeNulls.
        response.add("id", id);
        response.add("error", error);
        return response;
    }

    private static void send(HttpExchange exchange, int status, @Nullable JsonElement body) throws IOException {
        if (body == null) {
            // A length of -1 tells HttpExchange there is no body.
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Acquired around tools that need a running game; the lease is closed when the tool returns. */
    @FunctionalInterface
    public interface RunningGameGuard {
        /**
         * May block until the game is available; an InterruptedException becomes a tool error in
         * callTool.
         */
        AutoCloseable acquire() throws InterruptedException;
    }
}
