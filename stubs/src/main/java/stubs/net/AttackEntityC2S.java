// Stand-in for a game packet: Left click on an entity.
package stubs.net;

public record AttackEntityC2S(int id) {
}
