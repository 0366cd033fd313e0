// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier;

/** A message made of fixed plain text. */
public class LiteralMessage implements Message {

    private final String string;

    /** Creates a message holding the given text. */
    public LiteralMessage(String string) { this.string = string; }
    @Override
    public String getString() { return string; }
}
