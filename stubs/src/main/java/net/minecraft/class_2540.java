// Stand-in for Minecraft 1.20.1's PacketByteBuf (class_2540): a netty ByteBuf with the game's packet encodings.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

/** A netty duplicate of the buffer (content shared, own indices). */
public class class_2540 extends DuplicatedByteBuf {
    private static final int DEFAULT_MAX_STRING_LENGTH = 32767;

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

    /** writeString. */
    public class_2540 method_10814(String string) {
        return method_10788(string, DEFAULT_MAX_STRING_LENGTH);
    }

    /** writeString: VarInt byte length then UTF-8; throws when longer than maxLength characters. */
    public class_2540 method_10788(String string, int maxLength) {
        if (string.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        this.writeBytes(bytes);
        return this;
    }

    /** readString. */
    public String method_19772() {
        return method_10800(DEFAULT_MAX_STRING_LENGTH);
    }

    /** readString: throws when the string is longer than maxLength characters. */
    public String method_10800(int maxLength) {
        byte[] bytes = new byte[method_10816()];
        this.readBytes(bytes);
        String string = new String(bytes, StandardCharsets.UTF_8);
        if (string.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed ("
                    + string.length() + " > " + maxLength + ")");
        }
        return string;
    }

    /** writeIdentifier. */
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
