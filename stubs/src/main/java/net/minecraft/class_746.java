// Stand-in for Minecraft 1.20.1's ClientPlayerEntity (class_746): the client's copy of its own player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Follows the server's teleports and inventory; the console moves it and reports each move to the server. */
public class class_746 extends class_1657 {
    public class_746(class_638 world, GameProfile profile) {
        super(world, profile);
    }
}
