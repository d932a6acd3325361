/*
 * Two static image limits, a scale factor and a maximum size, both zero by default.
 */
package app.image.fresco;

public class ImageLimits {
    public static float scaleFactor;
    public static int maxImageSize;
}
