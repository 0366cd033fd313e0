// Stand-in for Fabric API's PacketByteBufs: creates packet buffers.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.class_2540;

/** Packet buffer helpers. */
public final class PacketByteBufs {
    private PacketByteBufs() {
    }

    /** A new empty, growable buffer. */
    public static class_2540 create() {
        return new class_2540(Unpooled.buffer());
    }

    /** A new buffer holding a copy of the readable bytes of the given one (its indices are left alone). */
    public static class_2540 copy(ByteBuf buf) {
        return new class_2540(Unpooled.copiedBuffer(buf));
    }
}
