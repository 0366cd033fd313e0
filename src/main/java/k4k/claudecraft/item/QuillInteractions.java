package k4k.claudecraft.item;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import k4k.claudecraft.ClaudeCraft;
import k4k.claudecraft.agent.AgentEntity;
import k4k.claudecraft.note.NoteService;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * The quill's interaction matrix, wired to Fabric's interaction callbacks:
 *
 * <ul>
 *     <li>left click on a block: first corner; sneaking deletes a note there</li>
 *     <li>right click on a block: second corner; sneaking opens the editor</li>
 *     <li>right click in the air while sneaking: open the editor</li>
 *     <li>right click on an entity: bind the quill to an agent, or select the
 *     entity as note target; sneaking opens the editor</li>
 *     <li>left click on an entity while sneaking: delete its note</li>
 * </ul>
 */
public final class QuillInteractions {

    /** Block attacks repeat while the button is held; hits closer than this are ignored. */
    private static final int ATTACK_REPEAT_TICKS = 6;

    /**
     * Maps a player's UUID to the world time of their last block hit. Every hit updates it,
     * repeats included.
     */
    private static final Map<UUID, Long> LAST_ATTACK = new HashMap<>();

    /**
     * Called only on the client side. The default does nothing.
     */
    private static Consumer<class_1657> editorOpener = player -> {};

    private QuillInteractions() {}

    /** Installs the action that opens the note editor; by default nothing happens. */
    public static void setEditorOpener(Consumer<class_1657> opener) {
        editorOpener = opener;
    }

    public static void register() {
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            // A quill in the off hand does not count here. Spectators and other items fall through
            // to normal handling.
            if (!player.method_6047().method_31574(ClaudeCraft.QUILL) || player.method_7325()) {
                return class_1269.field_5811;
            }
            // Only the server acts. Both sides still return success below, so the block is never
            // mined.
            if (player instanceof class_3222 serverPlayer && !isRepeatedAttack(serverPlayer)) {
                if (player.method_5715()) {
                    if (!NoteService.deleteAt(serverPlayer, pos)) {
                        player.method_7353(class_2561.method_43471("claudecraft.note.nothing_here")
                                .method_27692(class_124.field_1080), true);
                    }
                } else {
                    var stack = player.method_6047();
                    QuillData.setFrom(stack, world.method_27983(), pos);
                    player.method_7353(class_2561.method_43469("claudecraft.quill.corner1", pos.method_23854()), true);
                }
            }
            // Suppress mining regardless of the side.
            return class_1269.field_5812;
        });

        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            var stack = player.method_5998(hand);
            if (!stack.method_31574(ClaudeCraft.QUILL) || player.method_7325()) {
                return class_1269.field_5811;
            }
            // The editor opens on the client only, but the click is consumed on both sides.
            if (player.method_5715()) {
                if (world.field_9236) {
                    editorOpener.accept(player);
                }
                // Also blocks block-specific handling (beacon menu, sign
                // text entry, chest, ...): the quill works everywhere.
                return class_1269.field_5814;
            }
            if (!world.field_9236) {
                var pos = hit.method_17777();
                QuillData.setTo(stack, world.method_27983(), pos);
                // Never null here, because setTo always leaves a From. The volume is computed as a
                // long because large boxes overflow int. Corners (0,64,0) and (9,70,4) give 10 × 7
                // × 5 = 350.
                var area = QuillData.getArea(stack);
                var volume = (long) area.method_35414() * area.method_14660() * area.method_14663();
                player.method_7353(class_2561.method_43469("claudecraft.quill.corner2", pos.method_23854(), volume), true);
            }
            return class_1269.field_5812;
        });

        UseItemCallback.EVENT.register((player, world, hand) -> {
            var stack = player.method_5998(hand);
            // Only a sneaking click in the air is consumed. Any other use passes on to normal item
            // handling.
            if (stack.method_31574(ClaudeCraft.QUILL) && player.method_5715() && !player.method_7325()) {
                if (world.field_9236) {
                    editorOpener.accept(player);
                }
                return class_1271.method_22431(stack);
            }
            return class_1271.method_22430(stack);
        });

        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            var stack = player.method_5998(hand);
            if (!stack.method_31574(ClaudeCraft.QUILL) || player.method_7325()) {
                return class_1269.field_5811;
            }
            if (player.method_5715()) {
                if (world.field_9236) {
                    editorOpener.accept(player);
                }
                return class_1269.field_5814;
            }
            if (!world.field_9236) {
                select(player, stack, entity);
            }
            return class_1269.field_5812;
        });

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // Without sneaking the event passes, so the quill attacks entities normally.
            if (!player.method_6047().method_31574(ClaudeCraft.QUILL)
                    || !player.method_5715() || player.method_7325()) {
                return class_1269.field_5811;
            }
            if (player instanceof class_3222 serverPlayer && !NoteService.deleteFor(serverPlayer, entity)) {
                player.method_7353(class_2561.method_43471("claudecraft.note.nothing_here")
                        .method_27692(class_124.field_1080), true);
            }
            return class_1269.field_5812;
        });
    }

    private static void select(class_1657 player, class_1799 stack, class_1297 entity) {
        // An agent with no name is treated like any other entity and is selected as the note
        // target. Binding does not change the current selection.
        if (entity instanceof AgentEntity agent && agent.getAgentName() != null) {
            // Clicking an agent binds its name: no targeting needed later.
            QuillData.setAgent(stack, agent.getAgentName());
            player.method_7353(class_2561.method_43469("claudecraft.quill.bound", agent.getAgentName())
                    .method_27692(class_124.field_1065), true);
            return;
        }
        var name = entity.method_5477().getString();
        QuillData.setEntity(stack, entity.method_37908().method_27983(),
                new QuillData.SelectedEntity(entity.method_5667(), name));
        player.method_7353(class_2561.method_43469("claudecraft.quill.entity", name), true);
    }

    private static boolean isRepeatedAttack(class_3222 player) {
        long now = player.method_37908().method_8510();
        Long last = LAST_ATTACK.put(player.method_5667(), now);
        // Because every hit refreshes the time, holding the button acts only once. Hits at ticks
        // 100, 104 and 108 act only at 100. A negative gap, when world time went backwards, counts
        // as a fresh click.
        return last != null && now - last >= 0 && now - last < ATTACK_REPEAT_TICKS;
    }
}
