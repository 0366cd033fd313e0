// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

/** Where suggestions come from: the node whose children are offered, and where the word being typed starts. */
public class SuggestionContext<S> {

    /** The node whose children are suggested. */
    public final CommandNode<S> parent;
    /** The input position where the suggested word starts. */
    public final int startPos;

    /** Pairs a parent node with a start position. */
    public SuggestionContext(CommandNode<S> parent, int startPos) {
        this.parent = parent;
        this.startPos = startPos;
    }
}
