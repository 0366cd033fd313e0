// Stand-in for Minecraft 1.20.1's WorldAccess (class_1936): a server world's view with its server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_1936 extends class_4538, class_1945 {
    /** getServer. */
    MinecraftServer method_8503();
}
