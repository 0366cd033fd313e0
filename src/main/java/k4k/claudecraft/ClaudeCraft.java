/*
 * Loads the config first, then hands each server-side hook to its handler in other classes: server
 * start to AgentService, server stop to the clear methods, each tick to ClaudeCraftCommand,
 * command registration, the creative tab entry, quill interactions, note networking and player
 * joins. AGENT and QUILL are registered by static initializers, which Java runs before
 * onInitialize can be called on an instance. On server stop, PermissionRequests and
 * ClaudeCraftCommand are both cleared, so nothing they hold carries into a later server started in
 * the same process.
 */
package k4k.claudecraft;

import k4k.claudecraft.agent.AgentEntity;
import k4k.claudecraft.agent.AgentService;
import k4k.claudecraft.agent.PermissionRequests;
import k4k.claudecraft.command.ClaudeCraftCommand;
import k4k.claudecraft.item.QuillInteractions;
import k4k.claudecraft.item.QuillItem;
import k4k.claudecraft.note.NoteNetworking;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-side entrypoint: registers the agent entity, the quill item, the
 * {@code /claudecraft} command tree, note networking and the lifecycle hooks.
 */
public class ClaudeCraft implements ModInitializer {

    public static final String MOD_ID = "claudecraft";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** The body an agent inhabits. */
    public static final class_1299<AgentEntity> AGENT = class_2378.method_10230(class_7923.field_41177, id("agent"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, AgentEntity::new)
                    .dimensions(class_4048.method_18385(0.5F, 0.5F))
                    .trackRangeChunks(16)
                    .trackedUpdateRate(1)
                    .fireImmune()
                    .build());

    /** Places notes in the world; editing happens in a client screen. */
    public static final class_1792 QUILL = class_2378.method_10230(class_7923.field_41178, id("quill"),
            new QuillItem(new class_1792.class_1793().method_7889(1)));

    /**
     * Combines MOD_ID with the given path. The AGENT and QUILL initializers call it during static
     * initialization, so it must not depend on anything set up in onInitialize.
     */
    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // Runs before any hook is registered, so later ClaudeCraftConfig.get() calls return the
        // file's values; before load, get() returns the defaults.
        ClaudeCraftConfig.load();

        ServerLifecycleEvents.SERVER_STARTED.register(AgentService::onServerStarted);

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            PermissionRequests.clear();
            ClaudeCraftCommand.clear();
        });

        // ClaudeCraftCommand.tick runs once at the end of every server tick, for as long as the
        // server runs.
        ServerTickEvents.END_SERVER_TICK.register(ClaudeCraftCommand::tick);

        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) -> ClaudeCraftCommand.register(dispatcher));

        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060)
                .register(entries -> entries.method_45421(QUILL));
        QuillInteractions.register();
        NoteNetworking.registerServer();
        // Each joining player gets the current notes, so the client starts with the server's note
        // set rather than with none.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                NoteNetworking.sync(handler.method_32311()));
    }
}
