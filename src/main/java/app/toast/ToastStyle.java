/*
 * Defines immutable toast appearance values built through a mutable builder, plus six preset
 * styles created once at class load. The builder's public fields start at defaults; build copies
 * them into a new ToastStyle, so later builder changes do not alter styles already built. DEFAULT
 * has its own background value and the other five presets share one; every other attribute comes
 * from builder defaults, including the shared ToastConfiguration.DEFAULT.
 */
package app.toast;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Toast 的外观样式。
 */
public class ToastStyle {

    public static final ToastStyle DEFAULT;

    public static final ToastStyle ALERT;

    public static final ToastStyle INFO;

    @Deprecated
    public static final ToastStyle CONFIRM;
    public static final ToastStyle WARNING;
    public static final ToastStyle SUCCESS;

    static {
        // Each preset uses a fresh builder, so a value set for one never leaks into the next.
        StyleBuilder defaultBuilder = new StyleBuilder();
        defaultBuilder.backgroundColorValue = 0xffff4444;
        DEFAULT = defaultBuilder.build();
        // 备用样式，构建后未保存
        StyleBuilder greenBuilder = new StyleBuilder();
        greenBuilder.backgroundColorValue = 0xff99cc00;
        greenBuilder.build();
        StyleBuilder blueBuilder = new StyleBuilder();
        blueBuilder.backgroundColorValue = 0xff33b5e5;
        blueBuilder.build();
        StyleBuilder alertBuilder = new StyleBuilder();
        alertBuilder.backgroundColorValue = 0xff33b5e5;
        ALERT = alertBuilder.build();
        StyleBuilder infoBuilder = new StyleBuilder();
        infoBuilder.backgroundColorValue = 0xff33b5e5;
        INFO = infoBuilder.build();
        StyleBuilder confirmBuilder = new StyleBuilder();
        confirmBuilder.backgroundColorValue = 0xff33b5e5;
        CONFIRM = confirmBuilder.build();
        StyleBuilder warningBuilder = new StyleBuilder();
        warningBuilder.backgroundColorValue = 0xff33b5e5;
        WARNING = warningBuilder.build();
        StyleBuilder successBuilder = new StyleBuilder();
        successBuilder.backgroundColorValue = 0xff33b5e5;
        SUCCESS = successBuilder.build();
    }

    /**
     * Points at the builder's configuration, by default the shared ToastConfiguration.DEFAULT
     * instance.
     */
    public final ToastConfiguration configuration;
    public final int backgroundColorResourceId;
    public final int backgroundColorValue;

    // Text style
    public final int textColorResourceId;
    public final int textColorValue;

    // Layout
    public final int heightInPixels;
    /**
     * By default this and heightInPixels hold the ViewGroup.LayoutParams values MATCH_PARENT and
     * WRAP_CONTENT, not pixel counts.
     */
    public final int widthInPixels;
    public final int gravity;
    // Image
    public final ImageView.ScaleType imageScaleType;

    // Padding
    public final int paddingInPixels;

    /**
     * Copies every builder field once; the style keeps no reference to the builder.
     */
    private ToastStyle(StyleBuilder builder) {
        configuration = builder.configuration;
        backgroundColorResourceId = builder.backgroundColorResourceId;
        textColorResourceId = builder.textColorResourceId;
        textColorValue = builder.textColorValue;
        heightInPixels = builder.heightInPixels;
        widthInPixels = builder.widthInPixels;
        gravity = builder.gravity;
        imageScaleType = builder.imageScaleType;
        paddingInPixels = builder.paddingInPixels;
        backgroundColorValue = builder.backgroundColorValue;
    }

    @Override
    public String toString() {
        // Attributes without fields here, such as drawable, font and shadow settings, are printed
        // as fixed zero, null or false values.
        return "Style{" +
                "configuration=" + configuration +
                ", backgroundColorResourceId=" + backgroundColorResourceId +
                ", backgroundDrawableResourceId=" + 0 +
                ", backgroundColorValue=" + backgroundColorValue +
                ", isTileEnabled=" + false +
                ", textColorResourceId=" + textColorResourceId +
                ", textColorValue=" + textColorValue +
                ", heightInPixels=" + heightInPixels +
                ", heightDimensionResId=" + 0 +
                ", widthInPixels=" + widthInPixels +
                ", widthDimensionResId=" + 0 +
                ", gravity=" + gravity +
                ", imageDrawable=" + null +
                ", imageResId=" + 0 +
                ", imageScaleType=" + imageScaleType +
                ", textSize=" + 0 +
                ", textShadowColorResId=" + 0 +
                ", textShadowRadius=" + 0.0f +
                ", textShadowDy=" + 0.0f +
                ", textShadowDx=" + 0.0f +
                ", textAppearanceResId=" + 0 +
                ", paddingInPixels=" + paddingInPixels +
                ", paddingDimensionResId=" + 0 +
                ", fontName=" + null +
                ", fontNameResId=" + 0 +
                '}';
    }

    /**
     * Public mutable fields with defaults; set the ones needed, then call build, which returns a
     * distinct instance on each call.
     */
    public static class StyleBuilder {

        public ToastConfiguration configuration = ToastConfiguration.DEFAULT;
        /**
         * This default of 10 pixels applies to every preset, since none overrides it.
         */
        public int paddingInPixels = 10;
        public int backgroundColorResourceId = android.R.color.holo_blue_light;
        /**
         * Both colour values default to -1, while the resource ids beside them default to platform
         * colour resources.
         */
        public int backgroundColorValue = -1;
        public int textColorResourceId = android.R.color.white;
        public int textColorValue = -1;
        public int heightInPixels = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int widthInPixels = ViewGroup.LayoutParams.MATCH_PARENT;
        /**
         * Centered by default; no preset changes gravity, height, width or scale type.
         */
        public int gravity = Gravity.CENTER;
        public ImageView.ScaleType imageScaleType = ImageView.ScaleType.FIT_XY;

        /**
         * Builds the final {@link ToastStyle}.
         *
         * @return A new instance of {@link ToastStyle}
         */
        public ToastStyle build() {
            return new ToastStyle(this);
        }

    }

}
