// Part of this project's small stand-in for the Brigadier command library, written from its callers.
package com.mojang.brigadier;

/** A message shown to a user, such as an error or a suggestion tooltip. */
public interface Message {

    String getString();
}
