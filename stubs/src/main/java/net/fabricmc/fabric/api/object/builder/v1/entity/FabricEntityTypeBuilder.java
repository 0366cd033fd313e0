// Stand-in for Fabric API's FabricEntityTypeBuilder: builds entity types for mods.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_4048;
import stubs.world.EntityFactory;

/** {@link #build()} makes the type; registering it is the caller's job. */
public class FabricEntityTypeBuilder<T extends class_1297> {
    private final EntityFactory<T> factory;
    private class_4048 dimensions = class_4048.method_18385(0.6F, 1.8F);
    private int trackRangeChunks = 5;
    private int trackedUpdateRate = 3;

    protected FabricEntityTypeBuilder(EntityFactory<T> factory) {
        this.factory = factory;
    }

    /** The spawn group is not kept: nothing spawns naturally in the stand-in. */
    public static <T extends class_1297> FabricEntityTypeBuilder<T> create(class_1311 spawnGroup,
            EntityFactory<T> factory) {
        return new FabricEntityTypeBuilder<>(factory);
    }

    public FabricEntityTypeBuilder<T> dimensions(class_4048 dimensions) {
        this.dimensions = dimensions;
        return this;
    }

    public FabricEntityTypeBuilder<T> trackRangeChunks(int range) {
        this.trackRangeChunks = range;
        return this;
    }

    public FabricEntityTypeBuilder<T> trackedUpdateRate(int rate) {
        this.trackedUpdateRate = rate;
        return this;
    }

    /** Changes nothing: nothing burns in the stand-in. */
    public FabricEntityTypeBuilder<T> fireImmune() {
        return this;
    }

    public class_1299<T> build() {
        return new class_1299<>(factory, dimensions, trackRangeChunks, trackedUpdateRate, true);
    }
}
