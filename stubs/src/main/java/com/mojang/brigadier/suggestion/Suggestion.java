// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;

import java.util.Objects;

/** One completion: the text to put in place of the input span {@link #getRange()}. */
public class Suggestion {

    private final StringRange range;
    private final String text;
    private final Message tooltip;

    /** A completion with an optional tooltip. */
    public Suggestion(StringRange range, String text, Message tooltip) {
        this.range = range;
        this.text = text;
        this.tooltip = tooltip;
    }

    /** The input span this completion replaces. */
    public StringRange getRange() { return range; }
    /** The replacement text. */
    public String getText() { return text; }
    /** The tooltip, or null. */
    public Message getTooltip() { return tooltip; }

    /** The input with the range replaced by the text. */
    public String apply(String input) {
        return input.substring(0, range.getStart()) + text + input.substring(range.getEnd());
    }

    /** The same completion widened to {@code wider}, taking the extra text from {@code command}. */
    Suggestion expand(String command, StringRange wider) {
        if (wider.equals(range)) {
            return this;
        }
        String expanded = command.substring(wider.getStart(), range.getStart()) + text
            + command.substring(range.getEnd(), wider.getEnd());
        return new Suggestion(wider, expanded, tooltip);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Suggestion other && range.equals(other.range) && text.equals(other.text)
            && Objects.equals(tooltip, other.tooltip);
    }

    @Override
    public int hashCode() { return Objects.hash(range, text, tooltip); }
}
