/*
 * Converts a captured native frame into an encoded PNG or JPEG, downscaling it first to a maximum
 * width. Pixels are copied into an RGB BufferedImage and the native image is closed. The copy is
 * scaled with bilinear filtering when it is too wide, then written with ImageIO into an in-memory
 * buffer. The returned record carries the MIME type, the bytes and the final dimensions.
 */
package k4k.claudecraft.client;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import net.minecraft.class_1011;

/**
 * Turns a captured frame into the bytes of a PNG or JPEG image.
 */
public final class ImageEncoder {
    private ImageEncoder() {
    }

    /**
     * The width and height are those of the image after scaling, not those of the source frame.
     */
    public record Encoded(String mimeType, byte[] data, int width, int height) {}

    /**
     * Reads, downscales to {@code maxWidth} (0 disables the downscale) and encodes the frame; the source
     * image is always closed here, whether encoding succeeds or fails.
     */
    public static Encoded encode(class_1011 image, int maxWidth, boolean png, float jpegQuality) throws IOException {
        BufferedImage frame;
        try {
            int width = image.method_4307();
            int height = image.method_4323();
            // The RGB type has no alpha channel, so any transparency in the captured frame is
            // dropped.
            frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            // A scan size equal to the width means rows are packed back to back, so pixel (x, y)
            // is read from index y * width + x.
            frame.setRGB(0, 0, width, height, image.method_4322(), 0, width);
        } finally {
            image.close();
        }

        frame = scale(frame, maxWidth);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (png) {
            ImageIO.write(frame, "png", out);
            return new Encoded("image/png", out.toByteArray(), frame.getWidth(), frame.getHeight());
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        try (ImageOutputStream imageOut = ImageIO.createImageOutputStream(out)) {
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // The quality is clamped to [0, 1]; for example, 1.5 becomes 1 and -0.2 becomes 0.
            param.setCompressionQuality(Math.max(0f, Math.min(1f, jpegQuality)));
            writer.setOutput(imageOut);
            writer.write(null, new IIOImage(frame, null, null), param);
        } finally {
            // The writer is disposed whether or not the write succeeds; the image stream has
            // already been closed by try-with-resources at this point.
            writer.dispose();
        }
        // The bytes are read only after the image stream has closed, so everything it flushed into
        // the buffer is included.
        return new Encoded("image/jpeg", out.toByteArray(), frame.getWidth(), frame.getHeight());
    }

    private static BufferedImage scale(BufferedImage source, int maxWidth) {
        // The frame is never upscaled; a maximum width of 0 or less, or a frame that is already
        // narrow enough, returns the same object.
        if (maxWidth <= 0 || source.getWidth() <= maxWidth) {
            return source;
        }
        // The height keeps the aspect ratio. For example, 1920x1080 at a maximum width of 512
        // gives round(1080 * 0.2667) = 288. A very wide strip such as 10000x1 would round to 0, so
        // it is held at 1.
        int height = Math.max(1, Math.round(source.getHeight() * ((float) maxWidth / source.getWidth())));
        BufferedImage scaled = new BufferedImage(maxWidth, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        graphics.drawImage(source, 0, 0, maxWidth, height, null);
        graphics.dispose();
        return scaled;
    }
}
