// Stand-in for Minecraft 1.20.1's DamageSource (class_1282): who or what dealt damage.
package net.minecraft;

/** A damage source: its kind and the attacking entity, if any. */
public class class_1282 {
    private final String name;
    private final class_1297 attacker;

    /** A source of the kind (e.g. "player") caused by {@code attacker} (nullable). */
    public class_1282(String name, class_1297 attacker) {
        this.name = name;
        this.attacker = attacker;
    }

    /** The kind of damage, e.g. "player". */
    public String stubs_name() {
        return name;
    }

    /** The attacking entity, or null. */
    public class_1297 stubs_attacker() {
        return attacker;
    }
}
