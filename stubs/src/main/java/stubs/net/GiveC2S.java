// Stand-in for a game packet: Creative pick: puts a stack of the item into the player's inventory.
package stubs.net;

public record GiveC2S(net.minecraft.class_2960 item, int count) {
}
