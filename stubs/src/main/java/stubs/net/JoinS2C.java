// Stand-in for a game packet: The player joined, or changed world.
package stubs.net;

public record JoinS2C(int playerId, java.util.UUID uuid, String name, net.minecraft.class_5321<net.minecraft.class_1937> world, double x, double y, double z, float yaw, float pitch) {
}
