// Stand-in for a game packet: The client side closed the connection; the server drops the player.
package stubs.net;

public record DisconnectC2S() {
}
