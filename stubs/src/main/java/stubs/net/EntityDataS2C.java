// Stand-in for a game packet: A tracked entity's tracked data changed; the stand-in tracks only the custom name (null = none).
package stubs.net;

public record EntityDataS2C(int id, net.minecraft.class_2561 customName) {
}
