/*
 * Setters for a loading header's last-updated label, pull label, refreshing label and loading
 * drawable.
 */
package app.ptr;

import android.graphics.drawable.Drawable;

public interface LoadingLabelSetter {
    void setLastUpdatedLabel(CharSequence charSequence);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence charSequence);

    void setRefreshingLabel(CharSequence charSequence);
}
