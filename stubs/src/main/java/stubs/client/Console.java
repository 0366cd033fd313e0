// Stand-in for the host's keyboard: reads standard input lines and feeds them to the game.
package stubs.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** "/" lines are chat commands, "!" lines actions; EOF or !quit stops the game. */
final class Console {
    private Console() {
    }

    /** Reads lines until EOF or !quit, then stops the game. */
    static void run(Game game, InputStream in) {
        Game.say("Ready. Type /commands or !actions (!help).");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while (!game.isStopped() && (line = reader.readLine()) != null) {
                handle(game, line.strip());
            }
        } catch (IOException e) {
            Game.say("Input closed: " + e.getMessage());
        }
        game.stop();
    }

    private static void handle(Game game, String line) {
        try {
            if (line.isEmpty()) {
                return;
            }
            if (line.startsWith("/")) {
                // Feedback arrives as chat and is printed by the client.
                game.command(line);
            } else if (line.startsWith("!")) {
                game.action(line);
            } else {
                Game.say("Lines start with / (command) or ! (action); !help lists the actions.");
            }
        } catch (RuntimeException e) {
            Game.say("Error: " + e.getMessage());
        }
    }
}
