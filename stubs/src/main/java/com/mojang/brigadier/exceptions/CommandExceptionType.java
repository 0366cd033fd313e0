// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier.exceptions;

/** A kind of command error; each {@link CommandSyntaxException} records the type that made it. */
public interface CommandExceptionType {
}
