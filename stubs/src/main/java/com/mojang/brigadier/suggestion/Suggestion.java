// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;

/** One completion: the text to put in place of the input span {@link #getRange()}. */
public record Suggestion(StringRange range, String text) {

    public StringRange getRange() { return range; }
    public String getText() { return text; }
    /** No caller gives completions a tooltip, so always null. */
    public Message getTooltip() { return null; }

    /** The input with the range replaced by the text. */
    public String apply(String input) {
        return input.substring(0, range.getStart()) + text + input.substring(range.getEnd());
    }
}
