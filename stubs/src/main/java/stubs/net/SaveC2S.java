// Stand-in for a game packet: Asks the server to save everything now.
package stubs.net;

public record SaveC2S() {
}
