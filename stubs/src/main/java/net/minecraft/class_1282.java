// Stand-in for Minecraft 1.20.1's DamageSource (class_1282): who or what dealt damage.
package net.minecraft;

/** Its kind and attacker are not kept: nothing in the stand-in asks for them. */
public class class_1282 {
    public class_1282(String name, class_1297 attacker) {
    }
}
