/*
 * Service interface for building a styled Spanned from text and for stripping tags.
 */
package app.service.api;

import android.text.Spanned;

@Deprecated
public interface TextFormatter {
    Spanned highlight(String text, int color, int style);

    String stripTags(String info);
}
