// Stand-in for Minecraft 1.20.1's Selectable (class_6379): marks elements that narration can select (the stand-in has none).
package net.minecraft;

public interface class_6379 {
}
