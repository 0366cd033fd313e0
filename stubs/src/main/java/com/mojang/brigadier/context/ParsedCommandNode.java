// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

/** A node matched while parsing, with the input span it matched. */
public record ParsedCommandNode<S>(CommandNode<S> node, StringRange range) {

    public CommandNode<S> getNode() { return node; }
    public StringRange getRange() { return range; }
}
