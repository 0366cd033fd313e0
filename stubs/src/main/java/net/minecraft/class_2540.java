// Stand-in for Minecraft 1.20.1's PacketByteBuf (class_2540): a netty ByteBuf with the game's packet encodings.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

/**
 * Wraps a netty buffer (a netty duplicate: content shared, own indices) and adds VarInts, length-prefixed
 * UTF-8 strings, identifiers, packed block positions and UUIDs.
 */
public class class_2540 extends DuplicatedByteBuf {
    /** The default maximum string length in characters. */
    public static final int DEFAULT_MAX_STRING_LENGTH = 32767;

    /** Wraps the buffer; reads and writes go straight through to it. */
    public class_2540(ByteBuf buf) {
        super(buf);
    }

    /** writeVarInt: 7 bits per byte, high bit set on all but the last byte. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            this.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        this.writeByte(value);
        return this;
    }

    /** readVarInt. */
    public int method_10816() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            b = this.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    /** writeString with the default maximum length. */
    public class_2540 method_10814(String string) {
        return method_10788(string, DEFAULT_MAX_STRING_LENGTH);
    }

    /** writeString: VarInt byte length then UTF-8; throws when longer than maxLength characters. */
    public class_2540 method_10788(String string, int maxLength) {
        if (string.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + string.length()
                    + " characters, max " + maxLength + ")");
        }
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        this.writeBytes(bytes);
        return this;
    }

    /** readString with the default maximum length. */
    public String method_19772() {
        return method_10800(DEFAULT_MAX_STRING_LENGTH);
    }

    /** readString: throws when the string is longer than maxLength characters (or its bytes can't be). */
    public String method_10800(int maxLength) {
        int byteLength = method_10816();
        if (byteLength > maxLength * 3) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed ("
                    + byteLength + " > " + maxLength * 3 + ")");
        }
        if (byteLength < 0) {
            throw new IllegalStateException("The received encoded string buffer length is less than zero");
        }
        byte[] bytes = new byte[byteLength];
        this.readBytes(bytes);
        String string = new String(bytes, StandardCharsets.UTF_8);
        if (string.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed ("
                    + string.length() + " > " + maxLength + ")");
        }
        return string;
    }

    /** writeIdentifier (as its "ns:path" string). */
    public class_2540 method_10812(class_2960 id) {
        return method_10814(id.toString());
    }

    /** readIdentifier. */
    public class_2960 method_10810() {
        return new class_2960(method_19772());
    }

    /** writeBlockPos (one packed long). */
    public class_2540 method_10807(class_2338 pos) {
        this.writeLong(pos.asLong());
        return this;
    }

    /** readBlockPos. */
    public class_2338 method_10811() {
        return class_2338.fromLong(this.readLong());
    }

    /** writeUuid (two longs). */
    public class_2540 method_10797(UUID uuid) {
        this.writeLong(uuid.getMostSignificantBits());
        this.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readUuid. */
    public UUID method_10790() {
        return new UUID(this.readLong(), this.readLong());
    }
}
