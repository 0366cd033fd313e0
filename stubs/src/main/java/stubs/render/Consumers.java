// Stand-in helper (no game counterpart): the vertex consumer providers of the world and GUI passes.
package stubs.render;

import net.minecraft.class_1921;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Vector3f;

/** Each layer gets the same consumer, since the rasterizer tells lines from faces by the call used. */
public final class Consumers implements class_4597 {
    /** Projects camera-relative world geometry with the world pass's camera. */
    public static final Consumers WORLD = new Consumers(new class_4588() {
        @Override
        public void stubs_line(Vector3f from, Vector3f to, int argb) {
            Raster.worldLine(from, to, argb);
        }

        @Override
        public void stubs_quad(Vector3f a, Vector3f b, Vector3f c, Vector3f d, int argb) {
            Raster.worldQuad(a, b, c, d, argb);
        }
    });

    /** Draws GUI geometry given in screen pixels (GUI scale 1), without depth test. */
    public static final Consumers SCREEN = new Consumers(new class_4588() {
        @Override
        public void stubs_line(Vector3f from, Vector3f to, int argb) {
            Raster.screenLine(new Vector3f(from.x, from.y, 0), new Vector3f(to.x, to.y, 0), argb);
        }

        @Override
        public void stubs_quad(Vector3f a, Vector3f b, Vector3f c, Vector3f d, int argb) {
            Raster.fillScreenQuad(a, b, c, d, 0, argb);
        }
    });

    private final class_4588 consumer;

    private Consumers(class_4588 consumer) {
        this.consumer = consumer;
    }

    @Override
    public class_4588 getBuffer(class_1921 layer) {
        return consumer;
    }
}
