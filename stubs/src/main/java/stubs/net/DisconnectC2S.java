// Stand-in for a game packet: The client side closed the connection; the server drops the player.
package stubs.net;

/** The client side closed the connection; the server drops the player. */
public record DisconnectC2S() {
}
