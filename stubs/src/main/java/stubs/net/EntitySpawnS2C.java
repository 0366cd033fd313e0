// Stand-in for a game packet: A newly tracked entity; nbt is its writeNbt output.
package stubs.net;

public record EntitySpawnS2C(int id, java.util.UUID uuid, net.minecraft.class_2960 type, double x, double y, double z, float yaw, float pitch, net.minecraft.class_2487 nbt) {
}
