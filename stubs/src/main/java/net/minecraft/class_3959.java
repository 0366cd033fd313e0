// Stand-in for Minecraft 1.20.1's RaycastContext (class_3959): the segment a raycast follows.
package net.minecraft;

/** Shape and fluid settings change nothing: every block is a full cube and there are no fluids. */
public class class_3959 {
    private final class_243 start;
    private final class_243 end;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }

    public class_243 stubs_start() {
        return start;
    }

    public class_243 stubs_end() {
        return end;
    }

    /** RaycastContext$FluidHandling. */
    public enum class_242 {
        /** NONE. */
        field_1348
    }

    /** RaycastContext$ShapeType. */
    public enum class_3960 {
        /** OUTLINE. */
        field_17559
    }
}
