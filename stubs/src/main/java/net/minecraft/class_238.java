// Stand-in for Minecraft 1.20.1's Box (class_238): an axis-aligned bounding box in double coordinates.
package net.minecraft;

/** Immutable; the constructor sorts the corners. */
public class class_238 {
    /** minX. */
    public final double field_1323;
    /** minY. */
    public final double field_1322;
    /** minZ. */
    public final double field_1321;
    /** maxX. */
    public final double field_1320;
    /** maxY. */
    public final double field_1325;
    /** maxZ. */
    public final double field_1324;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_1323 = Math.min(x1, x2);
        this.field_1322 = Math.min(y1, y2);
        this.field_1321 = Math.min(z1, z2);
        this.field_1320 = Math.max(x1, x2);
        this.field_1325 = Math.max(y1, y2);
        this.field_1324 = Math.max(z1, z2);
    }

    /** offset. */
    public class_238 method_997(class_243 vec) {
        return new class_238(field_1323 + vec.field_1352, field_1322 + vec.field_1351, field_1321 + vec.field_1350,
                field_1320 + vec.field_1352, field_1325 + vec.field_1351, field_1324 + vec.field_1350);
    }

    /** getCenter. */
    public class_243 method_1005() {
        return new class_243((field_1323 + field_1320) / 2, (field_1322 + field_1325) / 2, (field_1321 + field_1324) / 2);
    }

    /** expand: grows the box by the value on every side. */
    public class_238 method_1014(double value) {
        return new class_238(field_1323 - value, field_1322 - value, field_1321 - value,
                field_1320 + value, field_1325 + value, field_1324 + value);
    }

    /** from(BlockBox): the box covering every block of the block box. */
    public static class_238 method_19316(class_3341 box) {
        return new class_238(box.method_35415(), box.method_35416(), box.method_35417(),
                box.method_35418() + 1, box.method_35419() + 1, box.method_35420() + 1);
    }

    /** of: a box of the given full sizes centred on a point. */
    public static class_238 method_30048(class_243 center, double dx, double dy, double dz) {
        return new class_238(center.field_1352 - dx / 2, center.field_1351 - dy / 2, center.field_1350 - dz / 2,
                center.field_1352 + dx / 2, center.field_1351 + dy / 2, center.field_1350 + dz / 2);
    }
}
