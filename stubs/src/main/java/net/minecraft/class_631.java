// Stand-in for Minecraft 1.20.1's ClientChunkManager (class_631): which chunks the client has loaded.
package net.minecraft;

public class class_631 {
    private final class_310 client;

    public class_631(class_310 client) {
        this.client = client;
    }

    /** True for chunks within the view distance (a square, in chunks) around the player. */
    public boolean method_12123(int x, int z) {
        class_746 player = client.field_1724;
        if (player == null) {
            return false;
        }
        class_1923 center = player.method_31476();
        int distance = client.field_1690.method_38521();
        return Math.abs(x - center.field_9181) <= distance && Math.abs(z - center.field_9180) <= distance;
    }
}
