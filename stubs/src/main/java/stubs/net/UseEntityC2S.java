// Stand-in for a game packet: Right click on an entity.
package stubs.net;

public record UseEntityC2S(int id) {
}
