// Stand-in for Minecraft 1.20.1's NbtElement (class_2520): one value of the NBT tree.
package net.minecraft;

/** Common face of all NBT values; the type ids are the game's (8 string, 10 compound, ...). */
public interface class_2520 {
    byte BYTE_TYPE = 1;
    byte INT_TYPE = 3;
    byte LONG_TYPE = 4;
    byte DOUBLE_TYPE = 6;
    byte STRING_TYPE = 8;
    byte LIST_TYPE = 9;
    byte COMPOUND_TYPE = 10;
    byte INT_ARRAY_TYPE = 11;
    /** Pseudo type accepted by contains(key, type): any number. */
    int NUMBER_TYPE = 99;

    byte getType();

    /** A deep copy (immutable values may return themselves). */
    class_2520 copy();
}
