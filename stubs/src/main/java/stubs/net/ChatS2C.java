// Stand-in for a game packet: A chat (or action-bar, when overlay) message for the player.
package stubs.net;

public record ChatS2C(net.minecraft.class_2561 text, boolean overlay) {
}
