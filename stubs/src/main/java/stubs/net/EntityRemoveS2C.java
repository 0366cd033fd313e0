// Stand-in for a game packet: A tracked entity was removed or went out of tracking range.
package stubs.net;

public record EntityRemoveS2C(int id) {
}
