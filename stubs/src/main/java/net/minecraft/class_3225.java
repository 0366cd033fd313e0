// Stand-in for Minecraft 1.20.1's ServerPlayerInteractionManager (class_3225): a server player's game mode.
package net.minecraft;

/** Holds the game mode of one server player and applies its flight rules. */
public class class_3225 {
    private final class_3222 player;

    /** The manager of the player. */
    public class_3225(class_3222 player) {
        this.player = player;
    }

    /** getGameMode. */
    public class_1934 method_14257() {
        return player.stubs_gameMode();
    }

    /**
     * Changes the game mode: flying is allowed in creative and spectator (spectators always fly),
     * and stops in the other modes. The client is told.
     */
    public void stubs_setGameMode(class_1934 mode) {
        player.stubs_setGameMode(mode);
        class_1656 abilities = player.method_31549();
        abilities.field_7478 = mode.stubs_allowsFlying();
        if (!abilities.field_7478) {
            abilities.field_7479 = false;
        } else if (mode == class_1934.SPECTATOR) {
            abilities.field_7479 = true;
        }
        player.method_7355();
    }
}
