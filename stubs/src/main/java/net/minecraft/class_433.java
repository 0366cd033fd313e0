// Stand-in for Minecraft 1.20.1's GameMenuScreen (class_433): the pause menu.
package net.minecraft;

/** Opened by the pause key or when the window loses focus. */
public class class_433 extends class_437 {
    public class_433() {
        super(class_2561.method_43470("Game Menu"));
    }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 102;
        int y = field_22790 / 4 + 8;
        method_37063(class_4185.method_46430(class_2561.method_43470("Back to Game"), button -> method_25419())
                .method_46434(x, y, 204, 20).method_46431());
        class_1132 server = class_310.method_1551().method_1576();
        // Only a singleplayer world that is not shared yet can be opened to LAN.
        if (server != null && !server.method_3860()) {
            method_37063(class_4185.method_46430(class_2561.method_43470("Open to LAN"), button -> {
                // From then on pausing screens no longer pause the game.
                server.stubs_setOpenToLan(true);
                class_310.method_1551().stubs_showMessage(class_2561.method_43470("Local game hosted (open to LAN)"), false);
                method_25419();
            }).method_46434(x, y + 24, 204, 20).method_46431());
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 40, 0xFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
