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
 * A parsed "x y z" argument. World coordinates are each absolute ({@code 1.5}) or relative to the
 * source's position ({@code ~}, {@code ~-2}); local coordinates ({@code ^left ^up ^forwards}) are
 * offsets along the source's facing. The two kinds cannot be mixed.
 */
public final class PosArgument {

    /** Fewer than three coordinates were given. */
    public static final SimpleCommandExceptionType INCOMPLETE =
        new SimpleCommandExceptionType(class_2561.method_43471("argument.pos3d.incomplete"));
    /** A coordinate was expected but the input ended. */
    public static final SimpleCommandExceptionType MISSING_COORDINATE =
        new SimpleCommandExceptionType(class_2561.method_43471("argument.pos.missing.double"));
    /** World and local coordinates were mixed. */
    public static final SimpleCommandExceptionType MIXED =
        new SimpleCommandExceptionType(class_2561.method_43471("argument.pos.mixed"));

    /** One world coordinate: a value, either absolute or an offset from the source. */
    private record Coordinate(boolean relative, double value) {
        double resolve(double origin) {
            return relative ? origin + value : value;
        }
    }

    private final Coordinate x;
    private final Coordinate y;
    private final Coordinate z;
    /** For local coordinates: offsets left, up and forwards; null for world coordinates. */
    private final double[] local;

    private PosArgument(Coordinate x, Coordinate y, Coordinate z, double[] local) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.local = local;
    }

    /**
     * Reads three coordinates separated by single spaces. With {@code centerIntegers}, absolute x
     * and z written without a decimal point name the block's centre (+0.5), as for entity positions.
     */
    public static PosArgument parse(StringReader reader, boolean centerIntegers) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '^') {
            double left = readLocal(reader);
            expectSeparator(reader, start);
            double up = readLocal(reader);
            expectSeparator(reader, start);
            double forwards = readLocal(reader);
            return new PosArgument(null, null, null, new double[] {left, up, forwards});
        }
        Coordinate x = readWorld(reader, centerIntegers);
        expectSeparator(reader, start);
        Coordinate y = readWorld(reader, false);
        expectSeparator(reader, start);
        Coordinate z = readWorld(reader, centerIntegers);
        return new PosArgument(x, y, z, null);
    }

    /** The position this argument names for {@code source}. */
    public class_243 toAbsolutePos(class_2168 source) {
        class_243 origin = source.method_9222();
        if (local == null) {
            return new class_243(x.resolve(origin.field_1352), y.resolve(origin.field_1351), z.resolve(origin.field_1350));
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
        double[] forwards = {-sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch};
        double[] result = {origin.field_1352, origin.field_1351, origin.field_1350};
        for (int i = 0; i < 3; i++) {
            result[i] += left[i] * local[0] + up[i] * local[1] + forwards[i] * local[2];
        }
        return new class_243(result[0], result[1], result[2]);
    }

    /** After a coordinate: a single space must follow, else the position is incomplete. */
    private static void expectSeparator(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            // The error points at the start of the whole position, as the whole value is at fault.
            reader.setCursor(start);
            throw INCOMPLETE.createWithContext(reader);
        }
        reader.skip();
    }

    private static Coordinate readWorld(StringReader reader, boolean centerIntegers) throws CommandSyntaxException {
        if (!reader.canRead()) {
            throw MISSING_COORDINATE.createWithContext(reader);
        }
        if (reader.peek() == '^') {
            throw MIXED.createWithContext(reader);
        }
        if (reader.peek() == '~') {
            reader.skip();
            // A bare "~" means no offset.
            double offset = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
            return new Coordinate(true, offset);
        }
        int start = reader.getCursor();
        double value = reader.readDouble();
        String text = reader.getString().substring(start, reader.getCursor());
        if (centerIntegers && !text.contains(".")) {
            value += 0.5;
        }
        return new Coordinate(false, value);
    }

    private static double readLocal(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead()) {
            throw MISSING_COORDINATE.createWithContext(reader);
        }
        if (reader.peek() != '^') {
            throw MIXED.createWithContext(reader);
        }
        reader.skip();
        return reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
    }
}
