// Stand-in for the game's custom payload packets (both directions), which carry Fabric networking channels.
package stubs.net;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record CustomPayload(class_2960 channel, byte[] data) {

    /** The buffer's readable bytes, copied, without moving its reader index. */
    public static byte[] bytesOf(class_2540 buf) {
        byte[] data = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), data);
        return data;
    }
}
