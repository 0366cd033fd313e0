// Stand-in for a game packet: a block in the player's world changed.
package stubs.net;

public record BlockUpdateS2C(net.minecraft.class_2338 pos, net.minecraft.class_2680 state) {
}
