// Stand-in for Minecraft 1.20.1's RaycastContext (class_3959): the segment a raycast follows.
package net.minecraft;

/**
 * Start and end of a raycast. The shape and fluid settings are accepted as the game takes them;
 * in the stand-in every block is a full cube and there are no fluids, so they change nothing.
 */
public class class_3959 {
    private final class_243 start;
    private final class_243 end;

    /** A ray from {@code start} to {@code end}, cast for {@code entity} (nullable). */
    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }

    /** The ray's start. */
    public class_243 stubs_start() {
        return start;
    }

    /** The ray's end. */
    public class_243 stubs_end() {
        return end;
    }

    /** RaycastContext$FluidHandling: the stand-in has no fluids, so none stop a ray. */
    public enum class_242 {
        /** NONE. */
        field_1348
    }

    /** RaycastContext$ShapeType: which shape of a block the ray tests (all are full cubes here). */
    public enum class_3960 {
        /** OUTLINE. */
        field_17559
    }
}
