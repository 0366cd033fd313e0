// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier;

/** Read-only view of a string with a cursor. */
public interface ImmutableStringReader {

    /** The whole string being read. */
    String getString();
    /** How many characters remain after the cursor. */
    int getRemainingLength();
    /** The length of the whole string. */
    int getTotalLength();
    /** The cursor position. */
    int getCursor();
    /** The text before the cursor. */
    String getRead();
    /** The text from the cursor on. */
    String getRemaining();
    /** Whether at least {@code length} more characters can be read. */
    boolean canRead(int length);
    /** Whether at least one more character can be read. */
    boolean canRead();
    /** The character at the cursor. */
    char peek();
    /** The character {@code offset} places after the cursor. */
    char peek(int offset);
}
