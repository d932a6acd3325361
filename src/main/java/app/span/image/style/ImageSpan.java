package app.span.image.style;

import android.graphics.drawable.Drawable;

/**
 * An image in text (android's ImageSpan), aligned as given.
 */
public class ImageSpan extends android.text.style.ImageSpan {
    public ImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }
}
