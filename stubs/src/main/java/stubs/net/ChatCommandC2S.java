// Stand-in for a game packet: A command typed in chat, without the leading slash.
package stubs.net;

public record ChatCommandC2S(String command) {
}
