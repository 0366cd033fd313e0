// Stand-in for a game packet: The player's inventory (36 slots, copies) and selected hotbar slot.
package stubs.net;

public record InventoryS2C(java.util.List<net.minecraft.class_1799> main, int selected) {
}
