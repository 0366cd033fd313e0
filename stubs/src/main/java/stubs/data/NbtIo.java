// Stand-in for Minecraft 1.20.1's NbtIo: saves and loads NBT compounds in a plain binary file.
package stubs.data;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.class_2487;
import net.minecraft.class_2495;
import net.minecraft.class_2499;
import net.minecraft.class_2520;

/**
 * Binary NBT: each value is written as its payload after a type byte, a compound as
 * (type, name, payload)* followed by a 0 byte. Persistent states and saved entities use it.
 */
public final class NbtIo {
    private NbtIo() {
    }

    /** Writes the compound to the file, through a temporary file so a crash never leaves half a file. */
    public static void write(class_2487 nbt, Path file) {
        try {
            Path parent = file.toAbsolutePath().getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            Path temp = file.resolveSibling(file.getFileName() + ".tmp");
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(temp)))) {
                write(nbt, out);
            }
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save NBT to " + file, e);
        }
    }

    /** Reads a compound written by {@link #write(class_2487, Path)}; null when the file does not exist. */
    public static class_2487 read(Path file) {
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            return read(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read NBT from " + file, e);
        }
    }

    /** Writes a root compound (type byte, empty name, payload). */
    public static void write(class_2487 nbt, DataOutput out) throws IOException {
        out.writeByte(class_2520.COMPOUND_TYPE);
        out.writeUTF("");
        writePayload(nbt, out);
    }

    /** Reads a root compound written by {@link #write(class_2487, DataOutput)}. */
    public static class_2487 read(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != class_2520.COMPOUND_TYPE) {
            throw new IOException("Root tag must be a compound, got type " + type);
        }
        in.readUTF();
        return (class_2487) readPayload(type, in, 0);
    }

    private static void writePayload(class_2520 element, DataOutput out) throws IOException {
        if (element instanceof class_2487 compound) {
            for (String key : compound.method_10541()) {
                class_2520 value = compound.get(key);
                out.writeByte(value.getType());
                out.writeUTF(key);
                writePayload(value, out);
            }
            out.writeByte(0);
        } else if (element instanceof class_2499 list) {
            out.writeByte(list.getHeldType());
            out.writeInt(list.size());
            for (class_2520 value : list) {
                writePayload(value, out);
            }
        } else if (element instanceof class_2495 ints) {
            int[] values = ints.getIntArray();
            out.writeInt(values.length);
            for (int v : values) {
                out.writeInt(v);
            }
        } else if (element instanceof NbtPrimitive p) {
            switch (p.getType()) {
                case class_2520.BYTE_TYPE -> out.writeByte(p.asNumber().byteValue());
                case class_2520.SHORT_TYPE -> out.writeShort(p.asNumber().shortValue());
                case class_2520.INT_TYPE -> out.writeInt(p.asNumber().intValue());
                case class_2520.LONG_TYPE -> out.writeLong(p.asNumber().longValue());
                case class_2520.FLOAT_TYPE -> out.writeFloat(p.asNumber().floatValue());
                case class_2520.DOUBLE_TYPE -> out.writeDouble(p.asNumber().doubleValue());
                case class_2520.STRING_TYPE -> out.writeUTF((String) p.value());
                case class_2520.BYTE_ARRAY_TYPE -> {
                    byte[] bytes = (byte[]) p.value();
                    out.writeInt(bytes.length);
                    out.write(bytes);
                }
                default -> {
                    long[] longs = (long[]) p.value();
                    out.writeInt(longs.length);
                    for (long v : longs) {
                        out.writeLong(v);
                    }
                }
            }
        } else {
            throw new IOException("Unknown NBT element " + element.getClass());
        }
    }

    private static class_2520 readPayload(byte type, DataInput in, int depth) throws IOException {
        // Guards against corrupt files sending the reader into deep recursion.
        if (depth > 512) {
            throw new IOException("NBT nested deeper than 512");
        }
        switch (type) {
            case class_2520.BYTE_TYPE: return NbtPrimitive.ofByte(in.readByte());
            case class_2520.SHORT_TYPE: return NbtPrimitive.ofShort(in.readShort());
            case class_2520.INT_TYPE: return NbtPrimitive.ofInt(in.readInt());
            case class_2520.LONG_TYPE: return NbtPrimitive.ofLong(in.readLong());
            case class_2520.FLOAT_TYPE: return NbtPrimitive.ofFloat(in.readFloat());
            case class_2520.DOUBLE_TYPE: return NbtPrimitive.ofDouble(in.readDouble());
            case class_2520.STRING_TYPE: return NbtPrimitive.ofString(in.readUTF());
            case class_2520.BYTE_ARRAY_TYPE: {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return NbtPrimitive.ofByteArray(bytes);
            }
            case class_2520.LONG_ARRAY_TYPE: {
                long[] longs = new long[in.readInt()];
                for (int i = 0; i < longs.length; i++) {
                    longs[i] = in.readLong();
                }
                return NbtPrimitive.ofLongArray(longs);
            }
            case class_2520.INT_ARRAY_TYPE: {
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = in.readInt();
                }
                return new class_2495(ints);
            }
            case class_2520.LIST_TYPE: {
                byte held = in.readByte();
                int size = in.readInt();
                class_2499 list = new class_2499();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(held, in, depth + 1));
                }
                return list;
            }
            case class_2520.COMPOUND_TYPE: {
                class_2487 compound = new class_2487();
                byte entryType;
                while ((entryType = in.readByte()) != 0) {
                    String key = in.readUTF();
                    compound.method_10566(key, readPayload(entryType, in, depth + 1));
                }
                return compound;
            }
            default:
                throw new IOException("Unknown NBT type " + type);
        }
    }
}
