// Stand-in for a game packet: Asks the server to save everything now.
package stubs.net;

/** Asks the server to save everything now. */
public record SaveC2S() {
}
