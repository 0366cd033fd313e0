// Stand-in for Minecraft 1.20.1's PersistentState (class_18): saved data of a world, written when marked dirty.
package net.minecraft;

/** Saved under data/&lt;id&gt;.dat on the next save after {@link #method_80()}. */
public abstract class class_18 {
    /** Changed since it was last saved (class_26 saves and clears it). */
    volatile boolean dirty;

    /** writeNbt: puts the data into {@code nbt} and returns it. */
    public abstract class_2487 method_75(class_2487 nbt);

    /** markDirty: the data changed and must be saved. */
    public void method_80() {
        dirty = true;
    }
}
