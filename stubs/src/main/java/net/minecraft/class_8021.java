// Stand-in for Minecraft 1.20.1's Widget (class_8021): a positioned GUI widget.
package net.minecraft;

public interface class_8021 {
    /** The top edge, in GUI pixels. */
    int method_46427();
}
