// Stand-in for Minecraft 1.20.1's Selectable (class_6379): marks elements that narration can select.
package net.minecraft;

/** Marker for elements a screen can select; the stand-in has no narration, so it carries no members. */
public interface class_6379 {
}
