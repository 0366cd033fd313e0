// Stand-in for Minecraft 1.20.1's ObserverBlock (class_2426): a facing block (no redstone behaviour in the stand-in).
package net.minecraft;

public class class_2426 extends class_2318 {
    public class_2426() {
        super(class_2350.field_11035);
    }
}
