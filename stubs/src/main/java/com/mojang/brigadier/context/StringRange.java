// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.context;

/** A span of input text, from {@code start} (inclusive) to {@code end} (exclusive). */
public record StringRange(int start, int end) {

    public int getStart() { return start; }
    public int getEnd() { return end; }
    public boolean isEmpty() { return start == end; }
}
