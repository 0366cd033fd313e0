// Stand-in for the host's keyboard and mouse: the console's "!" actions, run on the client thread.
package stubs.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_364;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_7529;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import stubs.data.CreativeTabs;
import stubs.net.AttackBlockC2S;
import stubs.net.AttackEntityC2S;
import stubs.net.ChatCommandC2S;
import stubs.net.GiveC2S;
import stubs.net.SpawnEntityC2S;
import stubs.net.UseBlockC2S;
import stubs.net.UseEntityC2S;
import stubs.net.UseItemC2S;
import stubs.render.FrameLog;

/** Like a real client, a click runs the Fabric callback on the client first and is sent unless it answered FAIL. */
final class Actions {
    private static final String HELP = String.join("\n",
            "Lines starting with / are chat commands. Actions:",
            "  !give <item> [count]      give an item (creative pick)",
            "  !held                     the held item: name, tooltip, glint",
            "  !tab tools                the Tools creative tab",
            "  !sneak on|off             start or stop sneaking",
            "  !attack block <x y z>     left-click a block",
            "  !use block <x y z>        right-click a block",
            "  !attack entity <id>       left-click an entity",
            "  !use entity <id>          right-click an entity",
            "  !use                      right-click the air",
            "  !key sneak                press a key binding for one tick",
            "  !pause                    open the pause menu",
            "  !focus on|off             give or take the window focus",
            "  !entities                 entities the client sees",
            "  !screen                   the open screen and its widgets",
            "  !type <text>              type into the focused text box (\\n = new line)",
            "  !press <label>            press a button of the open screen",
            "  !tp <x y z> [yaw pitch]   teleport the host (~ = relative)",
            "  !spawn <type> [x y z]     spawn an entity",
            "  !frame                    what the last frame drew",
            "  !click <n>                click chat button [click n]",
            "  !save                     save the world",
            "  !reopen                   leave the world and open it again",
            "  !quit                     stop the game");
    private static final class_1268 MAIN_HAND = class_1268.values()[0];

    private final Game game;
    private List<String> out;

    Actions(Game game) {
        this.game = game;
    }

    /** Runs one action line; returns the lines it printed. Call on the client thread. */
    List<String> run(String line) {
        out = new ArrayList<>();
        String[] w = line.split("\\s+");
        String rest = line.substring(w[0].length()).strip();
        try {
            switch (w[0]) {
                case "!help" -> HELP.lines().forEach(this::say);
                case "!give" -> give(w);
                case "!held" -> held();
                case "!tab" -> tab(w);
                case "!sneak" -> {
                    boolean on = onOff(w);
                    player().stubs_setSneaking(on);
                    handler().stubs_sendMove(player());
                    say("Sneaking " + (on ? "on" : "off"));
                }
                case "!attack", "!use" -> click(w[0].equals("!attack"), w);
                case "!key" -> key(w);
                case "!pause" -> {
                    client().method_1490();
                    say("Opened the pause menu (game paused: " + client().method_1493() + ")");
                }
                case "!focus" -> {
                    boolean focused = onOff(w);
                    client().stubs_setWindowFocused(focused);
                    say("Window focus " + (focused ? "on" : "off"));
                }
                case "!entities" -> {
                    int count = 0;
                    for (class_1297 entity : world().method_18112()) {
                        say("  " + describe(entity));
                        count++;
                    }
                    say(count + " entities");
                }
                case "!screen" -> screen();
                case "!type" -> type(rest);
                case "!press" -> press(rest);
                case "!tp" -> tp(w);
                case "!spawn" -> spawn(w);
                case "!frame" -> frame();
                case "!click" -> clickChat(w);
                default -> say("Unknown action " + w[0] + " (try !help)");
            }
        } catch (IllegalArgumentException e) {
            say(e.getMessage());
        }
        return out;
    }

    private void give(String[] w) {
        need(w, 2, "!give <item> [count]");
        class_2960 id = id(w[1]);
        check(class_7923.field_41178.method_10250(id), "Unknown item " + id);
        int count = w.length > 2 ? integer(w[2]) : 1;
        check(count >= 1, "The count must be at least 1");
        handler().stubs_send(new GiveC2S(id, count));
        say("Giving " + count + " x " + id);
    }

    private void held() {
        class_746 player = player();
        class_1799 stack = player.method_6047();
        if (stack.method_7960()) {
            say("Holding nothing");
            return;
        }
        say("Holding " + stack.method_7947() + " x " + stack.method_7964().getString()
                + " (" + class_7923.field_41178.method_10221(stack.method_7909()) + ")");
        List<class_2561> tooltip = stack.method_7950(player, class_1836.field_8934);
        // The first tooltip line is the name, already shown.
        for (class_2561 text : tooltip.subList(Math.min(1, tooltip.size()), tooltip.size())) {
            say("  tooltip: " + text.getString());
        }
        say("  glint: " + (stack.method_7909().method_7886(stack) ? "yes" : "no"));
    }

    private void tab(String[] w) {
        need(w, 2, "!tab tools");
        check(w[1].equalsIgnoreCase("tools"), "Unknown tab " + w[1] + " (the stand-in has: tools)");
        List<class_1799> entries = CreativeTabs.entries(class_7706.field_41060);
        say("Tools tab: " + entries.size() + " items");
        for (class_1799 stack : entries) {
            say("  " + class_7923.field_41178.method_10221(stack.method_7909()) + " \"" + stack.method_7964().getString() + "\"");
        }
    }

    private void tp(String[] w) {
        need(w, 4, "!tp <x y z> [yaw pitch]");
        class_746 player = player();
        double x = coordinate(w[1], player.method_23317());
        double y = coordinate(w[2], player.method_23318());
        double z = coordinate(w[3], player.method_23321());
        float yaw = w.length > 4 ? (float) coordinate(w[4], player.method_36454()) : player.method_36454();
        float pitch = w.length > 5 ? (float) coordinate(w[5], player.method_36455()) : player.method_36455();
        player.method_5808(x, y, z, yaw, pitch);
        handler().stubs_sendMove(player);
        say(String.format(Locale.ROOT, "Moved to %.2f %.2f %.2f (yaw %.1f, pitch %.1f)", x, y, z, yaw, pitch));
    }

    private void key(String[] w) {
        need(w, 2, "!key <name>, e.g. !key sneak");
        for (class_304 key : client().field_1690.stubs_keys()) {
            if (key.stubs_translationKey().equalsIgnoreCase("key." + w[1])) {
                key.stubs_pressForOneTick();
                say("Pressed " + w[1] + " (" + key.method_16007().getString() + ") for one tick");
                return;
            }
        }
        throw new IllegalArgumentException("Unknown key " + w[1] + " (the stand-in has: sneak)");
    }

    /** A left ({@code !attack}) or right ({@code !use}) click on a block, an entity or (right only) the air. */
    private void click(boolean attack, String[] w) {
        class_746 player = player();
        String verb = attack ? "Attacked " : "Used ";
        if (!attack && w.length == 1) {
            class_1269 result = UseItemCallback.EVENT.invoker().interact(player, world(), MAIN_HAND).method_5467();
            say("Used the held item in the air: " + sendUnlessFail(result, new UseItemC2S()));
        } else if (w.length >= 5 && w[1].equals("block")) {
            class_2338 pos = blockPos(w, player);
            class_2350 side = sideFacing(player, pos);
            // The hit point is the centre of the chosen face. For block 3 64 7 and the up side
            // (offsets 0, 1, 0) it is 3.5 65.0 7.5.
            class_243 hitPos = new class_243(pos.method_10263() + 0.5 + side.getOffsetX() * 0.5,
                    pos.method_10264() + 0.5 + side.getOffsetY() * 0.5, pos.method_10260() + 0.5 + side.getOffsetZ() * 0.5);
            class_1269 result = attack ? AttackBlockCallback.EVENT.invoker().interact(player, world(), MAIN_HAND, pos, side)
                    : UseBlockCallback.EVENT.invoker().interact(player, world(), MAIN_HAND, new class_3965(hitPos, side, pos, false));
            say(verb + "block " + pos.method_23854() + " (" + side.method_15434() + " side): "
                    + sendUnlessFail(result, attack ? new AttackBlockC2S(pos, side) : new UseBlockC2S(pos, side)));
        } else if (w.length >= 3 && w[1].equals("entity")) {
            class_1297 entity = entity(w[2]);
            class_1269 result = attack ? AttackEntityCallback.EVENT.invoker().interact(player, world(), MAIN_HAND, entity, null)
                    : UseEntityCallback.EVENT.invoker().interact(player, world(), MAIN_HAND, entity, null);
            int id = entity.method_5628();
            say(verb + describe(entity) + ": " + sendUnlessFail(result, attack ? new AttackEntityC2S(id) : new UseEntityC2S(id)));
        } else {
            throw new IllegalArgumentException(attack ? "Usage: !attack block <x y z> | !attack entity <id>"
                    : "Usage: !use | !use block <x y z> | !use entity <id>");
        }
    }

    /** Sends the click's packet unless the callback answered FAIL; returns the result for the console. */
    private String sendUnlessFail(class_1269 result, Object packet) {
        if (result == class_1269.field_5814) {
            return "fail (not sent)";
        }
        handler().stubs_send(packet);
        return result == class_1269.field_5812 ? "success" : "pass";
    }

    private void spawn(String[] w) {
        need(w, 2, "!spawn <type> [x y z]");
        class_2960 id = id(w[1]);
        check(class_7923.field_41177.method_10250(id), "Unknown entity type " + id);
        class_746 player = player();
        // By default two blocks ahead of the player, level with its feet.
        class_243 look = class_243.method_1030(0, player.method_36454());
        boolean given = w.length >= 5;
        double x = given ? coordinate(w[2], player.method_23317()) : player.method_23317() + look.field_1352 * 2;
        double y = given ? coordinate(w[3], player.method_23318()) : player.method_23318();
        double z = given ? coordinate(w[4], player.method_23321()) : player.method_23321() + look.field_1350 * 2;
        handler().stubs_send(new SpawnEntityC2S(id, x, y, z));
        say(String.format(Locale.ROOT, "Spawning %s at %.2f %.2f %.2f", id, x, y, z));
    }

    private void screen() {
        class_437 screen = client().field_1755;
        if (screen == null) {
            say("No screen open (game paused: " + client().method_1493() + ")");
            return;
        }
        say("Screen \"" + screen.stubs_title().getString() + "\" (" + screen.getClass().getSimpleName()
                + "), pauses: " + screen.method_25421() + ", game paused: " + client().method_1493());
        int index = 0;
        for (class_364 child : screen.stubs_children()) {
            String text = child instanceof WidgetBase widget ? widget.stubs_describe() : child.getClass().getSimpleName();
            say("  [" + index++ + "] " + text + (child == screen.stubs_focused() ? " (focused)" : ""));
        }
    }

    private void type(String text) {
        class_437 screen = openScreen();
        class_364 target = screen.stubs_focused();
        if (target == null || !target.stubs_acceptsText()) {
            // Like clicking into the first text box before typing.
            target = screen.stubs_children().stream().filter(class_364::stubs_acceptsText).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("The screen has no text box"));
            screen.method_48265(target);
        }
        class_7529 box = (class_7529) target;
        box.stubs_type(text.replace("\\n", "\n"));
        say("Typed; the text box now holds \"" + box.method_44405().replace("\n", "\\n") + "\"");
    }

    private void press(String label) {
        for (class_364 child : openScreen().stubs_children()) {
            if (child instanceof class_4185 button && button.stubs_message().getString().equalsIgnoreCase(label)) {
                say("Pressed \"" + button.stubs_message().getString() + "\"");
                button.stubs_press();
                return;
            }
        }
        throw new IllegalArgumentException("No button \"" + label + "\" on the screen (see !screen)");
    }

    private void frame() {
        List<String> lines = FrameLog.lastFrame();
        say("Last frame drew " + lines.size() + " things:");
        // Fills come by the hundred (overlays are drawn as one-pixel rings), so they are counted.
        long fills = lines.stream().filter(line -> line.startsWith("fill ")).count();
        lines.stream().filter(line -> !line.startsWith("fill ")).forEach(line -> say("  " + line));
        if (fills > 0) {
            say("  and " + fills + " fills");
        }
    }

    private void clickChat(String[] w) {
        need(w, 2, "!click <n>");
        class_2558 event = present(client().stubs_clickEvent(integer(w[1])), "No chat button [click " + w[1] + "]");
        String value = event.value();
        if (event.action() == class_2558.class_2559.field_11750) {
            // Runs as if typed, like a click on a run-command button.
            handler().stubs_send(new ChatCommandC2S(value.startsWith("/") ? value.substring(1) : value));
            say("Clicked: " + value);
        } else {
            say("The chat box now holds: " + value + " (type it to run it)");
        }
    }

    private void say(String line) {
        out.add(line);
        Game.say(line);
    }

    private class_310 client() {
        return game.client();
    }

    private class_746 player() {
        return present(client().field_1724, "Not in a world");
    }

    private net.minecraft.class_638 world() {
        return present(client().field_1687, "Not in a world");
    }

    private class_634 handler() {
        return present(client().stubs_networkHandler(), "Not connected");
    }

    private class_437 openScreen() {
        return present(client().field_1755, "No screen open");
    }

    private class_1297 entity(String word) {
        return present(world().method_8469(integer(word)), "No entity " + word + " on the client (see !entities)");
    }

    private static <T> T present(T value, String message) {
        check(value != null, message);
        return value;
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    private static String describe(class_1297 entity) {
        return String.format(Locale.ROOT, "#%d %s \"%s\" at %.2f %.2f %.2f", entity.method_5628(),
                class_1299.method_5890(entity.method_5864()), entity.method_5477().getString(),
                entity.method_23317(), entity.method_23318(), entity.method_23321());
    }

    /** The block face that looks toward the player's eyes; ties go to Y, then Z, then X. */
    private static class_2350 sideFacing(class_746 player, class_2338 pos) {
        // The face is picked from where the eyes are, not from where the player looks: a real
        // client takes the side and hit point from the crosshair's ray. For example, eyes above a
        // block give the up face even when the player looks at its side.
        class_243 eye = player.method_33571();
        return class_2350.stubs_closest(eye.field_1352 - pos.method_10263() - 0.5, eye.field_1351 - pos.method_10264() - 0.5,
                eye.field_1350 - pos.method_10260() - 0.5, class_2350.values());
    }

    /** The block at words 2..4. */
    private static class_2338 blockPos(String[] w, class_746 player) {
        return class_2338.method_49637(coordinate(w[2], player.method_23317()),
                coordinate(w[3], player.method_23318()), coordinate(w[4], player.method_23321()));
    }

    /** A number, or "~" / "~n" relative to {@code base}. */
    private static double coordinate(String word, double base) {
        try {
            return word.startsWith("~") ? base + (word.length() > 1 ? Double.parseDouble(word.substring(1)) : 0)
                    : Double.parseDouble(word);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a number: " + word);
        }
    }

    private static int integer(String word) {
        try {
            return Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a whole number: " + word);
        }
    }

    private static class_2960 id(String word) {
        return present(class_2960.method_12829(word.contains(":") ? word : "minecraft:" + word), "Not an id: " + word);
    }

    private static boolean onOff(String[] w) {
        check(w.length > 1 && (w[1].equals("on") || w[1].equals("off")), "Expected on or off");
        return w[1].equals("on");
    }

    private static void need(String[] w, int count, String usage) {
        check(w.length >= count, "Usage: " + usage);
    }
}
