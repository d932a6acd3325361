package app.ui.colors;

import androidx.annotation.ColorInt;

/**
 * Holds a color int and a size.
 */
public class ColorConfig {
    @ColorInt
    public int color;
    public int size;

    public ColorConfig(Builder builder) {
    }

    /**
     * The settings a ColorConfig is built from; its callers pass none yet.
     */
    public static class Builder {
    }
}
