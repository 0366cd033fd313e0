// Stand-in helper for Minecraft 1.20.1's position argument value (what Vec3ArgumentType parses): three coordinates resolved against a command source.
package stubs.commands;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.class_2168;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_2561;

/**
 * A parsed "x y z": world coordinates, each absolute ({@code 1.5}) or relative to the source
 * ({@code ~}, {@code ~-2}), or local ones ({@code ^left ^up ^forwards}) along the source's facing.
 */
public final class PosArgument {

    private static final SimpleCommandExceptionType INCOMPLETE =
        new SimpleCommandExceptionType(class_2561.method_43471("argument.pos3d.incomplete"));
    private static final SimpleCommandExceptionType MISSING_COORDINATE =
        new SimpleCommandExceptionType(class_2561.method_43471("argument.pos.missing.double"));
    private static final SimpleCommandExceptionType MIXED =
        new SimpleCommandExceptionType(class_2561.method_43471("argument.pos.mixed"));

    private final boolean local;
    private final boolean[] relative;
    private final double[] values;

    private PosArgument(boolean local, boolean[] relative, double[] values) {
        this.local = local;
        this.relative = relative;
        this.values = values;
    }

    /**
     * Reads three coordinates separated by single spaces. With {@code centerIntegers}, absolute x
     * and z written without a decimal point name the block's centre (+0.5).
     */
    public static PosArgument parse(StringReader reader, boolean centerIntegers) throws CommandSyntaxException {
        int start = reader.getCursor();
        boolean local = reader.canRead() && reader.peek() == '^';
        boolean[] relative = new boolean[3];
        double[] values = new double[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    // The error points at the start of the whole position, as the whole value is at fault.
                    reader.setCursor(start);
                    throw INCOMPLETE.createWithContext(reader);
                }
                reader.skip();
            }
            if (!reader.canRead()) {
                throw MISSING_COORDINATE.createWithContext(reader);
            }
            if ((reader.peek() == '^') != local) {
                throw MIXED.createWithContext(reader);
            }
            relative[i] = reader.peek() == '~';
            if (local || relative[i]) {
                reader.skip();
                // A bare "~" or "^" means no offset.
                values[i] = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
            } else {
                int begin = reader.getCursor();
                values[i] = reader.readDouble();
                if (centerIntegers && i != 1 && !reader.getString().substring(begin, reader.getCursor()).contains(".")) {
                    values[i] += 0.5;
                }
            }
        }
        return new PosArgument(local, relative, values);
    }

    /** The position this argument names for {@code source}. */
    public class_243 toAbsolutePos(class_2168 source) {
        class_243 origin = source.method_9222();
        double[] result = {origin.field_1352, origin.field_1351, origin.field_1350};
        if (!local) {
            for (int i = 0; i < 3; i++) {
                result[i] = relative[i] ? result[i] + values[i] : values[i];
            }
            return new class_243(result[0], result[1], result[2]);
        }
        // Axes of the source's view: yaw 0 faces +z, positive pitch looks down; "left" of a source
        // facing +z is +x.
        class_241 rotation = source.method_9210();
        double yaw = Math.toRadians(rotation.field_1342);
        double pitch = Math.toRadians(rotation.field_1343);
        double sinYaw = Math.sin(yaw);
        double cosYaw = Math.cos(yaw);
        double sinPitch = Math.sin(pitch);
        double cosPitch = Math.cos(pitch);
        double[] left = {cosYaw, 0.0, sinYaw};
        double[] up = {-sinYaw * sinPitch, cosPitch, cosYaw * sinPitch};
        // Forwards is where the source looks.
        class_243 facing = class_243.method_1030(rotation.field_1343, rotation.field_1342);
        double[] forwards = {facing.field_1352, facing.field_1351, facing.field_1350};
        for (int i = 0; i < 3; i++) {
            result[i] += left[i] * values[0] + up[i] * values[1] + forwards[i] * values[2];
        }
        return new class_243(result[0], result[1], result[2]);
    }
}
