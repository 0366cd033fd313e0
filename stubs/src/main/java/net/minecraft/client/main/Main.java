// Stand-in for Minecraft 1.20.1's client Main: starts the game with the host's console on standard input.
package net.minecraft.client.main;

import java.nio.file.Path;

import stubs.client.Game;

/** {@code java ... net.minecraft.client.main.Main [--gameDir run]}; returns when the console reads !quit or the end of input. */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        Path gameDir = Path.of("run");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[++i]);
            }
        }
        Game.runWithConsole(gameDir, System.in);
        System.exit(0);
    }
}
