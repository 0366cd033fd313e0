// Stand-in for Minecraft 1.20.1's DamageSource (class_1282): who or what dealt damage.
package net.minecraft;

/** Its kind and attacker (nullable); nothing in the stand-in asks for them yet. */
public class class_1282 {
    private final String name;
    private final class_1297 attacker;

    public class_1282(String name, class_1297 attacker) {
        this.name = name;
        this.attacker = attacker;
    }
}
