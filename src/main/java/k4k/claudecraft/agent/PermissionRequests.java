package k4k.claudecraft.agent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import k4k.claudecraft.ClaudeCraftException;
import k4k.claudecraft.ServerHost;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Requests to change an agent's command level (see {@link AgentService#getPermissionLevel}).
 * A request is shown to the host in chat with approve/deny buttons, and the host's answer
 * decides it. A request may ask for a lower level too.
 */
public final class PermissionRequests {
    /**
     * Insertion order is kept, so pending() lists the oldest requests first.
     */
    private static final Map<Integer, Request> PENDING = new LinkedHashMap<>();
    /**
     * Ids only grow and clear() does not reset them, so a button from an older request never
     * matches a newer one.
     */
    private static int nextId = 1;

    private PermissionRequests() {}

    /** One outstanding ask. */
    public record Request(int id, String agentName, int level, String reason, CompletableFuture<Boolean> decision) {}

    /**
     * File a request and prompt the host in chat.
     *
     * @throws ClaudeCraftException when the host is not in the world to answer
     */
    public static Request create(MinecraftServer server, String agent, int level, String reason) {
        // The host check comes before an id is taken, so a refused request consumes no id.
        class_3222 host = ServerHost.getPlayer(server);
        if (host == null) {
            throw new ClaudeCraftException("The host player is not in the world, so nobody can approve the request.");
        }
        Request request = new Request(nextId++, agent, level, reason, new CompletableFuture<>());
        PENDING.put(request.id(), request);
        // The prompt shows the current level next to the asked one, and either may be higher.
        host.method_43496(prompt(request, AgentService.getPermissionLevel(server, agent)));
        return request;
    }

    /**
     * Answer a request by id. Approval stores the grant on the agent; denial leaves its
     * level untouched. The returned confirmation is what the asker sees.
     */
    public static class_2561 decide(MinecraftServer server, int id, boolean approve) {
        // Removing first means a second click on the same button gets "unknown request", and each
        // future completes once.
        Request request = PENDING.remove(id);
        if (request == null) {
            return class_2561.method_43469("claudecraft.permission.unknown_request", id)
                    .method_27692(class_124.field_1061);
        }
        if (!approve) {
            request.decision().complete(false);
            return class_2561.method_43469("claudecraft.permission.denied", request.agentName(), request.level());
        }
        // The asked level is stored as given.
        try {
            AgentService.setPermissionLevel(server, request.agentName(), request.level());
        } catch (ClaudeCraftException e) {
            // The agent was removed between the ask and the answer.
            request.decision().complete(false);
            return class_2561.method_43469("claudecraft.permission.agent_gone", request.agentName())
                    .method_27692(class_124.field_1061);
        }
        request.decision().complete(true);
        return class_2561.method_43469("claudecraft.permission.approved", request.agentName(), request.level());
    }

    /** Outstanding requests, optionally filtered to one agent. */
    public static List<Request> pending(@Nullable String agent) {
        List<Request> result = new ArrayList<>();
        for (Request request : PENDING.values()) {
            if (agent == null || request.agentName().equals(agent)) result.add(request);
        }
        return result;
    }

    /** Deny and drop every outstanding request. */
    public static void clear() {
        // Each waiting future is completed as denied before the map is emptied.
        PENDING.values().forEach(request -> request.decision().complete(false));
        PENDING.clear();
    }

    private static class_2561 prompt(Request request, int currentLevel) {
        return class_2561.method_43469("claudecraft.permission.request", request.agentName(),
                        request.level(), currentLevel, request.reason())
                .method_27692(class_124.field_1065)
                .method_27693(" ")
                .method_10852(buttons(request));
    }

    /** The clickable approve/deny pair. */
    public static class_5250 buttons(Request request) {
        // Each button runs the approve or deny command for this request's id when clicked.
        class_5250 approve = class_2561.method_43471("claudecraft.permission.button.approve")
                .method_27694(style -> style.method_10977(class_124.field_1060)
                        .method_10958(new class_2558(class_2558.class_2559.field_11750,
                                "/claudecraft permission approve " + request.id()))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43469(
                                "claudecraft.permission.button.approve.hover", request.level()))));
        class_5250 deny = class_2561.method_43471("claudecraft.permission.button.deny")
                .method_27694(style -> style.method_10977(class_124.field_1061)
                        .method_10958(new class_2558(class_2558.class_2559.field_11750,
                                "/claudecraft permission deny " + request.id())));
        return class_2561.method_43473().method_10852(approve).method_27693(" ").method_10852(deny);
    }
}
