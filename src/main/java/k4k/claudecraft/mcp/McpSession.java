package k4k.claudecraft.mcp;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side state for one MCP client connection.
 */
public final class McpSession {
    private final String id;

    /**
     * Volatile because successive requests run on different pool threads.
     */
    @Nullable
    private volatile String attachedAgent;

    /**
     * Starts at creation and is refreshed by touch on each request resolving to this session.
     */
    private volatile long lastActivity = System.currentTimeMillis();

    public McpSession(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    /** The agent this client is attached to, or {@code null}. */
    @Nullable
    public String getAttachedAgent() {
        return this.attachedAgent;
    }

    public void setAttachedAgent(@Nullable String agentName) {
        this.attachedAgent = agentName;
    }

    public long getLastActivity() {
        return this.lastActivity;
    }

    public void touch() {
        this.lastActivity = System.currentTimeMillis();
    }
}
