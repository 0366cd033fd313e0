// Stand-in for a game packet: Left click on a block face.
package stubs.net;

public record AttackBlockC2S(net.minecraft.class_2338 pos, net.minecraft.class_2350 side) {
}
