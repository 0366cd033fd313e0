// Stand-in for a game packet: Right click on a block face.
package stubs.net;

public record UseBlockC2S(net.minecraft.class_2338 pos, net.minecraft.class_2350 side) {
}
