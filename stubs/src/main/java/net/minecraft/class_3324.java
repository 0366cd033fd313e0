// Stand-in for Minecraft 1.20.1's PlayerManager (class_3324): the players on the server.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The online players, in join order. */
public class class_3324 {
    private final List<class_3222> players = new CopyOnWriteArrayList<>();

    /** getPlayerList: the live list (safe to iterate while players join or leave). */
    public List<class_3222> method_14571() {
        return players;
    }

    public void stubs_add(class_3222 player) {
        players.add(player);
    }

    public void stubs_remove(class_3222 player) {
        players.remove(player);
    }
}
