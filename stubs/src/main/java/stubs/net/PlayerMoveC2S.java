// Stand-in for a game packet: The client player's pose and sneak state.
package stubs.net;

public record PlayerMoveC2S(double x, double y, double z, float yaw, float pitch, boolean sneaking) {
}
