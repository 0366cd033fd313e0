// Stand-in for Minecraft 1.20.1's VertexConsumerProvider (class_4597): hands out a consumer per layer.
package net.minecraft;

/** Gives the consumer that draws geometry of a render layer. */
public interface class_4597 {
    /** The consumer for {@code layer}. */
    class_4588 getBuffer(class_1921 layer);
}
