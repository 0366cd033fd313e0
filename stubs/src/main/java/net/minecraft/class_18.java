// Stand-in for Minecraft 1.20.1's PersistentState (class_18): saved data of a world, written when marked dirty.
package net.minecraft;

/** Data kept in the world folder under data/&lt;id&gt;.dat; saved on the next save after {@link #method_80()}. */
public abstract class class_18 {
    private volatile boolean dirty;

    /** writeNbt: puts the data into {@code nbt} and returns it. */
    public abstract class_2487 method_75(class_2487 nbt);

    /** markDirty: the data changed and must be saved. */
    public void method_80() {
        dirty = true;
    }

    /** Whether it changed since it was last saved. */
    public boolean stubs_isDirty() {
        return dirty;
    }

    /** Sets or clears the changed flag. */
    public void stubs_setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
