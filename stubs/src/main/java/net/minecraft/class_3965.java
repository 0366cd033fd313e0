// Stand-in for Minecraft 1.20.1's BlockHitResult (class_3965): a block face hit by a ray or click.
package net.minecraft;

/** The block, the face and the point hit; or a miss, at the ray's end. */
public class class_3965 extends class_239 {
    private final class_243 pos;
    private final class_2350 side;
    private final class_2338 blockPos;
    private final boolean missed;

    public class_3965(class_243 pos, class_2350 side, class_2338 blockPos, boolean missed) {
        this.pos = pos;
        this.side = side;
        this.blockPos = blockPos;
        this.missed = missed;
    }

    /** getType: BLOCK, or MISS. */
    @Override
    public class_239.class_240 method_17783() {
        return missed ? class_239.class_240.MISS : class_239.class_240.field_1332;
    }

    /** getPos: the point hit. */
    public class_243 method_17784() {
        return pos;
    }

    /** getBlockPos. */
    public class_2338 method_17777() {
        return blockPos;
    }

    /** getSide: the face hit. */
    public class_2350 method_17780() {
        return side;
    }
}
