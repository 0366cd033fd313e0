// Stand-in for Minecraft 1.20.1's ServerPlayerInteractionManager (class_3225): a server player's game mode.
package net.minecraft;

/** The game mode itself is kept in the player. */
public class class_3225 {
    private final class_3222 player;

    public class_3225(class_3222 player) {
        this.player = player;
    }

    /** getGameMode. */
    public class_1934 method_14257() {
        return player.stubs_gameMode();
    }

    /** Changes the game mode and tells the client: flight in creative and spectator (spectators always fly). */
    public void stubs_setGameMode(class_1934 mode) {
        player.stubs_setGameMode(mode);
        class_1656 abilities = player.method_31549();
        abilities.field_7478 = mode == class_1934.CREATIVE || mode == class_1934.SPECTATOR;
        abilities.field_7479 = abilities.field_7479 && abilities.field_7478 || mode == class_1934.SPECTATOR;
        player.method_7355();
    }
}
