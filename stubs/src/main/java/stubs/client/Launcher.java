// Stand-in for the start sequence of Minecraft's Main: the client loop on the main thread, the console beside it.
package stubs.client;

import java.io.InputStream;
import java.nio.file.Path;

/** Runs the game with a console: used by {@code net.minecraft.client.main.Main}. */
public final class Launcher {
    private Launcher() {
    }

    /**
     * Boots the game, opens the world and reads console lines on a second thread while the client
     * loop runs on the calling thread; returns once the game stopped.
     */
    public static void runWithConsole(Path gameDir, InputStream in) {
        Game game = Game.boot(gameDir);
        game.setClientThread(Thread.currentThread());
        Thread console = new Thread(() -> {
            try {
                game.openWorld();
            } catch (RuntimeException e) {
                Game.say("Cannot open the world: " + e.getMessage());
                game.stop();
                return;
            }
            Console.run(game, in);
        }, "Console");
        console.setDaemon(true);
        console.start();
        game.client().stubs_run();
    }
}
