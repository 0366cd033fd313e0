// Stand-in for a game packet: Spawns an entity of the type at the position in the player's world.
package stubs.net;

public record SpawnEntityC2S(net.minecraft.class_2960 type, double x, double y, double z) {
}
