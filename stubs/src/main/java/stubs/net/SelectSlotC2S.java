// Stand-in for a game packet: Selects hotbar slot 0..8.
package stubs.net;

public record SelectSlotC2S(int slot) {
}
