// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

/** A node matched while parsing, with the input span it matched. */
public class ParsedCommandNode<S> {

    private final CommandNode<S> node;
    private final StringRange range;

    /** A node matched over {@code range}. */
    public ParsedCommandNode(CommandNode<S> node, StringRange range) {
        this.node = node;
        this.range = range;
    }

    /** The matched node. */
    public CommandNode<S> getNode() { return node; }
    /** The input span it matched. */
    public StringRange getRange() { return range; }
}
