// Stand-in for a game packet: A tracked entity's pose changed.
package stubs.net;

public record EntityMoveS2C(int id, double x, double y, double z, float yaw, float pitch) {
}
