// Stand-in for a game packet: The server closed the connection (also delivered locally when the pipe is closed).
package stubs.net;

public record DisconnectS2C() {
}
