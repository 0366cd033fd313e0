// Stand-in helper (no game counterpart): the renderer of entity types that registered none.
package stubs.render;

import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_761;
import net.minecraft.class_897;

/** Draws an entity as the outline of its bounding box plus its name label (the stand-in has no entity models). */
public class BoxEntityRenderer extends class_897<class_1297> {
    public BoxEntityRenderer(class_5617.class_5618 ctx) {
        super(ctx);
    }

    @Override
    public void method_3936(class_1297 entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        // The matrices sit at the entity's feet, so the box is drawn relative to its position.
        class_238 box = entity.method_5829();
        double x = entity.method_23317();
        double y = entity.method_23318();
        double z = entity.method_23321();
        class_238 local = new class_238(box.field_1323 - x, box.field_1322 - y, box.field_1321 - z,
                box.field_1320 - x, box.field_1325 - y, box.field_1324 - z);
        class_761.method_22982(matrices, vertexConsumers.getBuffer(class_1921.method_23594()), local, 1F, 1F, 1F, 1F);
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }
}
