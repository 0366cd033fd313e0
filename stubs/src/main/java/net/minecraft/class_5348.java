// Stand-in for Minecraft 1.20.1's StringVisitable (class_5348): anything that reads as a plain string (Text is one).
package net.minecraft;

public interface class_5348 {
    String getString();
}
