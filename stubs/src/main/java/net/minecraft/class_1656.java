// Stand-in for Minecraft 1.20.1's PlayerAbilities (class_1656): whether a player may fly and is flying.
package net.minecraft;

public class class_1656 {
    /** allowFlying. */
    public boolean field_7478;
    /** flying. */
    public boolean field_7479;
}
