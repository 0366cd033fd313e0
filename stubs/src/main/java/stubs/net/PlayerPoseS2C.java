// Stand-in for a game packet: The server moved the player or changed its abilities.
package stubs.net;

public record PlayerPoseS2C(double x, double y, double z, float yaw, float pitch, boolean flying, boolean allowFlying) {
}
