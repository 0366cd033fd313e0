// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/** Told about every command the dispatcher runs, whether it succeeded or failed. */
@FunctionalInterface
public interface ResultConsumer<S> {

    /** Called after a command ran; {@code result} is 0 when it failed. */
    void onCommandComplete(CommandContext<S> context, boolean success, int result);
}
