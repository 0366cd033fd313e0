/*
 * Sets up the client side: the agent renderer, a way for QuillInteractions to open the note
 * editor, and receivers for two server packets. Each receiver reads its data from the buffer
 * straight away and passes only the result to client.execute, so note and viewer state change on
 * the client thread. It then builds an McpHttpServer from the mod version and the config's token
 * and port, registers every tool group on it and starts it. The stop hook is added only once the
 * start has succeeded.
 */
package k4k.claudecraft;

import java.io.IOException;
import java.util.List;

import k4k.claudecraft.agent.AgentView;
import k4k.claudecraft.client.AgentEntityRenderer;
import k4k.claudecraft.client.AgentViewer;
import k4k.claudecraft.client.NoteEditScreen;
import k4k.claudecraft.client.NoteRenderer;
import k4k.claudecraft.client.PauseControl;
import k4k.claudecraft.client.ScreenshotService;
import k4k.claudecraft.item.QuillInteractions;
import k4k.claudecraft.mcp.McpHttpServer;
import k4k.claudecraft.note.NoteNetworking;
import k4k.claudecraft.tools.AgentTools;
import k4k.claudecraft.tools.CommandTools;
import k4k.claudecraft.tools.NoteTools;
import k4k.claudecraft.tools.RecipeTools;
import k4k.claudecraft.tools.RegistryTools;
import k4k.claudecraft.tools.ViewTools;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Client-side entrypoint: renderers, note and agent-view networking, and the
 * embedded MCP HTTP server with its tools.
 */
public class ClaudeCraftClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(ClaudeCraft.AGENT, AgentEntityRenderer::new);
        QuillInteractions.setEditorOpener(NoteEditScreen::open);
        ClientPlayNetworking.registerGlobalReceiver(NoteNetworking.SYNC_NOTES, (client, handler, buf, sender) -> {
            // The buffer is decoded inside the receiver, before the hand-off, and only the decoded
            // list crosses to the client thread.
            List<NoteNetworking.NoteView> notes = NoteNetworking.decode(buf);
            client.execute(() -> NoteRenderer.setNotes(notes));
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                client.execute(() -> NoteRenderer.setNotes(List.of())));
        ClientPlayNetworking.registerGlobalReceiver(AgentView.VIEW_AGENT, (client, handler, buf, sender) -> {
            // Like the notes list, the entity id is read before the hand-off to the client thread.
            int entityId = buf.method_10816();
            client.execute(() -> AgentViewer.start(client, entityId));
        });
        ClientTickEvents.START_CLIENT_TICK.register(AgentViewer::tick);
        WorldRenderEvents.AFTER_ENTITIES.register(NoteRenderer::render);
        WorldRenderEvents.AFTER_ENTITIES.register(ScreenshotService::renderHostPlayer);

        ClaudeCraftConfig config = ClaudeCraftConfig.get();
        // Falls back to "unknown" if no mod container matches MOD_ID. The result is given to the
        // MCP server as its version string.
        String version = FabricLoader.getInstance().getModContainer(ClaudeCraft.MOD_ID)
                .map(mod -> mod.getMetadata().getVersion().getFriendlyString())
                .orElse("unknown");

        McpHttpServer server = new McpHttpServer(version, config.token, PauseControl::acquire);
        // Every tool group is registered before start is called.
        CommandTools.register(server);
        RegistryTools.register(server);
        RecipeTools.register(server);
        AgentTools.register(server);
        ViewTools.register(server);
        NoteTools.register(server);

        try {
            server.start(config.port);
        } catch (IOException e) {
            ClaudeCraft.LOGGER.error(
                    "Failed to start the MCP server on port {}; change 'port' in config/claudecraft.json",
                    config.port, e);
            // On failure this returns without registering the stop hook. The renderers and
            // receivers set up above stay in place.
            return;
        }
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> server.stop());
    }
}
