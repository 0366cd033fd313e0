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

/** Binary NBT: the root is (10, "", payload); a compound's payload is (type, name, payload)* then a 0 byte. */
public final class NbtIo {
    private NbtIo() {
    }

    /** Writes the compound to the file, through a temporary file so a crash never leaves half a file. */
    public static void write(class_2487 nbt, Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Path temp = file.resolveSibling(file.getFileName() + ".tmp");
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(temp)))) {
                out.writeByte(class_2520.COMPOUND_TYPE);
                out.writeUTF("");
                writePayload(nbt, out);
            }
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save NBT to " + file, e);
        }
    }

    /** Reads a compound written by {@link #write}; null when the file does not exist. */
    public static class_2487 read(Path file) {
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            byte type = in.readByte();
            in.readUTF();
            // The game rejects a root that is not a compound with an IOException; here such a root
            // fails on this cast instead.
            return (class_2487) readPayload(type, in);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read NBT from " + file, e);
        }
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
        } else {
            NbtPrimitive p = (NbtPrimitive) element;
            switch (p.getType()) {
                case class_2520.BYTE_TYPE -> out.writeByte(p.asNumber().byteValue());
                case class_2520.INT_TYPE -> out.writeInt(p.asNumber().intValue());
                case class_2520.LONG_TYPE -> out.writeLong(p.asNumber().longValue());
                case class_2520.DOUBLE_TYPE -> out.writeDouble(p.asNumber().doubleValue());
                default -> out.writeUTF((String) p.value());
            }
        }
    }

    private static class_2520 readPayload(byte type, DataInput in) throws IOException {
        switch (type) {
            case class_2520.BYTE_TYPE: return NbtPrimitive.ofByte(in.readByte());
            case class_2520.INT_TYPE: return NbtPrimitive.ofInt(in.readInt());
            case class_2520.LONG_TYPE: return NbtPrimitive.ofLong(in.readLong());
            case class_2520.DOUBLE_TYPE: return NbtPrimitive.ofDouble(in.readDouble());
            case class_2520.STRING_TYPE: return NbtPrimitive.ofString(in.readUTF());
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
                    list.add(readPayload(held, in));
                }
                return list;
            }
            case class_2520.COMPOUND_TYPE: {
                class_2487 compound = new class_2487();
                byte entryType;
                while ((entryType = in.readByte()) != 0) {
                    String key = in.readUTF();
                    compound.method_10566(key, readPayload(entryType, in));
                }
                return compound;
            }
            default:
                // Short, float, byte array and long array payloads, which the game reads, are not
                // handled here and end in this IOException.
                throw new IOException("Unknown NBT type " + type);
        }
    }
}
