// Stand-in for the game's custom payload packets (both directions), which carry Fabric networking channels.
package stubs.net;

import io.netty.buffer.Unpooled;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record CustomPayload(class_2960 channel, byte[] data) {

    /** A payload of the buffer's readable bytes, copied, without moving its reader index. */
    public static CustomPayload of(class_2960 channel, class_2540 buf) {
        byte[] data = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), data);
        return new CustomPayload(channel, data);
    }

    /** A buffer to read the bytes from, for the channel's receiver. */
    public class_2540 buffer() {
        return new class_2540(Unpooled.wrappedBuffer(data));
    }
}
