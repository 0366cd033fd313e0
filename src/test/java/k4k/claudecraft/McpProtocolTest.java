/*
 * Drives the mod's HTTP endpoint with raw JSON-RPC bodies and checks how it answers. It covers
 * protocol version and session ids on initialize, error objects versus tool results, batches that
 * hold notifications, ending a session with DELETE, and the HTTP status of each refused request.
 * Every request is a variant of one ping template, rewritten by string replacement and sent
 * through the fixture's http and call helpers.
 */
package k4k.claudecraft;

import static k4k.claudecraft.GameFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** JSON-RPC over HTTP as an MCP client speaks it. */
class McpProtocolTest {
    /**
     * Template request with id 7; the tests swap its method by replacing the text ping" so the
     * closing quote of the method stays in place.
     */
    private static final String PING = "{\"jsonrpc\":\"2.0\",\"id\":7,\"method\":\"ping\"}";

    private static String send(String method) throws Exception {
        // The caller supplies the method's closing quote itself, so send("tools/call\"") yields
        // method tools/call with no params.
        return http("POST", PING.replace("ping\"", method)).body();
    }

    @Test
    void initializeInAFreshSession() throws Exception {
        // Single quotes in the params are turned into double quotes afterwards to keep the literal
        // readable; the stale session header "old" must not come back as the session id.
        HttpResponse<String> init = http("POST", PING.replace("ping\"", "initialize\",'params':{'protocolVersion':'2024-11-05'}")
                .replace('\'', '"'), "Mcp-Session-Id", "old");
        // A client that asks for 2024-11-05 gets that version echoed.
        assertTrue(init.body().contains("\"protocolVersion\":\"2024-11-05\""));
        String session = init.headers().firstValue("Mcp-Session-Id").get();
        assertNotEquals("old", session);
        // With no protocolVersion in params the reply carries 2025-06-18 instead.
        assertTrue(send("initialize\"").contains("\"protocolVersion\":\"2025-06-18\""));
        // A ping under the newly issued session id gets an empty result object.
        assertEquals("{\"jsonrpc\":\"2.0\",\"id\":7,\"result\":{}}", http("POST", PING, "Mcp-Session-Id", session).body());
    }

    @Test
    void errorsAndBatches() throws Exception {
        // An unknown tool is a JSON-RPC error; a failing tool is a result.
        assertTrue(send("tools/call\"").contains("\"error\":{\"code\":-32602,\"message\":\"Unknown tool: null\"}"));
        // The empty argument text means get_recipe runs without id; call returns the tool's text,
        // so the failure is an ERROR line.
        assertEquals("ERROR Missing required argument 'id'.\n", call("x", "get_recipe", ""));
        String note = "{\"jsonrpc\":\"2.0\",\"method\":\"notifications/initialized\"}";
        // A batch holding only a notification has nothing to answer: status 202 and an empty body.
        HttpResponse<String> quiet = http("POST", "[" + note + "]");
        assertEquals(202, quiet.statusCode());
        assertEquals("", quiet.body());
        // In the mixed batch the notification yields no entry, the ping answers first with id 7,
        // and the bare number 5 is not a request object, so it gets an error with id null and code
        // -32600.
        String mixed = http("POST", "[" + note + "," + PING + ",5]").body();
        assertTrue(mixed.startsWith("[{\"jsonrpc\":\"2.0\",\"id\":7,\"result\":{}},") && mixed.contains("\"id\":null,\"error\":{\"code\":-32600"), mixed);
    }

    @Test
    void deleteDropsTheSession() throws Exception {
        call("drop", "agent_spawn", "'name':'proto1','x':0,'y':-60,'z':0");
        assertTrue(call("drop", "get_state", "").startsWith("agent: proto1 at"));
        // DELETE ends session "drop"; the next call under that id finds no agent attached.
        assertEquals(200, http("DELETE", "", "Mcp-Session-Id", "drop").statusCode());
        assertTrue(call("drop", "get_state", "").startsWith("agent: none attached"));
        // Removes the spawned agent so later tests start without it.
        call("drop", "agent_remove", "'name':'proto1'");
    }

    @Test
    void httpRefusals() throws Exception {
        // Each refusal changes one thing about a valid ping: content type gives 415, unparsable
        // JSON 400 with parse error -32700 and id null, GET 405, a wrong bearer token 401, a
        // foreign Origin 403.
        assertEquals(415, http("POST", PING, "Content-Type", "text/plain").statusCode());
        HttpResponse<String> unparsable = http("POST", "{nope");
        assertEquals(400, unparsable.statusCode());
        assertTrue(unparsable.body().contains("\"id\":null,\"error\":{\"code\":-32700"));
        assertEquals(405, http("GET", "").statusCode());
        assertEquals(401, http("POST", PING, "Authorization", "Bearer wrong").statusCode());
        assertEquals(403, http("POST", PING, "Origin", "http://example.com").statusCode());
        // Content-Type is matched regardless of case and with a charset parameter, and a localhost
        // origin on port 3000 is accepted.
        assertEquals(200, http("POST", PING, "Content-Type", "Application/JSON; charset=utf-8", "Origin", "http://localhost:3000").statusCode());
    }
}
