// Stand-in for Minecraft 1.20.1's StringVisitable (class_5348): anything that reads as a plain string (Text is one).
package net.minecraft;

/** Text-like content that can be read as a plain string. */
public interface class_5348 {
    /** The content as plain text. */
    String getString();
}
