// Stand-in for a game packet: Right click with the held item in the air.
package stubs.net;

public record UseItemC2S() {
}
