// Stand-in for a game packet: Right click on an entity.
package stubs.net;

/** Right click on an entity. */
public record UseEntityC2S(int id) {
}
