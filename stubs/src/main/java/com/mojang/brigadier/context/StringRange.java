// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.context;

import com.mojang.brigadier.ImmutableStringReader;

/** A span of input text, from {@code start} (inclusive) to {@code end} (exclusive). */
public class StringRange {

    private final int start;
    private final int end;

    /** A span from {@code start} to {@code end}. */
    public StringRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /** An empty span at {@code pos}. */
    public static StringRange at(int pos) { return new StringRange(pos, pos); }
    /** A span from {@code start} to {@code end}. */
    public static StringRange between(int start, int end) { return new StringRange(start, end); }

    /** The smallest span covering both. */
    public static StringRange encompassing(StringRange a, StringRange b) {
        return new StringRange(Math.min(a.start, b.start), Math.max(a.end, b.end));
    }

    /** The start position. */
    public int getStart() { return start; }
    /** The end position. */
    public int getEnd() { return end; }
    /** The text this span covers in the reader's string. */
    public String get(ImmutableStringReader reader) { return reader.getString().substring(start, end); }
    /** The text this span covers in {@code string}. */
    public String get(String string) { return string.substring(start, end); }
    /** Whether the span covers no characters. */
    public boolean isEmpty() { return start == end; }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringRange other && other.start == start && other.end == end;
    }

    @Override
    public int hashCode() { return 31 * start + end; }
}
