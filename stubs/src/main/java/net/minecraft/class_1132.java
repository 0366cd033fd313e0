// Stand-in for Minecraft 1.20.1's IntegratedServer (class_1132): the singleplayer server inside the client, hosted by one player.
package net.minecraft;

import java.nio.file.Path;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import stubs.net.Connection;

/** The server of a singleplayer world; its host has every permission. */
public class class_1132 extends MinecraftServer {
    private final GameProfile host;
    private volatile boolean openToLan;

    public class_1132(Path worldDir, GameProfile host) {
        super(worldDir);
        this.host = host;
    }

    public class_3222 stubs_connect(Connection connection) {
        return stubs_connect(connection, host);
    }

    public void stubs_setOpenToLan(boolean open) {
        this.openToLan = open;
    }

    /** Paused while the host's client is (a pausing screen open in singleplayer). */
    @Override
    protected boolean stubs_isPaused() {
        class_310 client = class_310.method_1551();
        return client != null && client.method_1576() == this && client.method_1493();
    }

    /** The host gets level 4 (cheats on), others 0. */
    @Override
    public int method_3835(GameProfile profile) {
        return method_19466(profile) ? 4 : 0;
    }

    /** isHost: the same player name as the host's. */
    @Override
    public boolean method_19466(GameProfile profile) {
        return profile != null && host.getName().equalsIgnoreCase(profile.getName());
    }

    /** isRemote: true once opened to LAN. */
    @Override
    public boolean method_3860() {
        return openToLan;
    }
}
