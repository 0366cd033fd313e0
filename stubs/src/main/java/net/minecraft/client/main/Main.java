// Stand-in for Minecraft 1.20.1's client Main: starts the game with the host's console on standard input.
package net.minecraft.client.main;

import java.nio.file.Path;

import stubs.client.Launcher;

/** {@code java ... net.minecraft.client.main.Main [--gameDir run]}. */
public final class Main {
    private Main() {
    }

    /** Starts the game; returns when the console reads !quit or the end of input. */
    public static void main(String[] args) {
        Path gameDir = Path.of("run");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir") && i + 1 < args.length) {
                gameDir = Path.of(args[++i]);
            }
        }
        Launcher.runWithConsole(gameDir, System.in);
        System.exit(0);
    }
}
