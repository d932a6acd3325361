package lib.app.base.media;

import android.view.View;
import android.widget.TextView;

/**
 * The views of a media page's creation-time row: the row, its prefix, the dot and the time text.
 * Any of them may be missing from the layout.
 */
public class CreateTimeHolder {
    public View container;
    public View prefix;
    public View dot;
    public TextView desc;

    public void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
