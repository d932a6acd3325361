package app.span.image.config;

/**
 * How AppUtils.applyImageSpans places the images: mode 1 before the text, 2 after it; padding (px)
 * before the first and after the last image, and spacing between images.
 */
public class SpanConfig {
    public int mode = 1;
    public int paddingFirst;
    public int paddingSecond;
    public int spacing;
}
