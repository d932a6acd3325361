package app.ui.recycler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsavex.module.pelvavan.common.view.CommonBindingAdapter;

import app.image.listener.AppFonts;

/**
 * The view setters the app's bindings name: visibility and the status-bar margin are
 * CommonBindingAdapter's; the figures' font and the avatar.
 */
public final class ViewBindingAdapters {
    private ViewBindingAdapters() {
    }

    public static void setVisible(View view, boolean visible) {
        CommonBindingAdapter.visible(view, visible);
    }

    public static void setMarginTopStatusHeight(ViewGroup view, boolean below) {
        CommonBindingAdapter.marginTopStatusHeight(view, below);
    }

    /** Figures are shown in the app's number font (its Akrobat face; the DIN face is not shipped). */
    public static void setDinFont(TextView view, boolean din) {
        if (din) {
            view.setTypeface(AppFonts.akrobatExtraBold);
        }
    }

    /** Loads the picture at url into the (round) image view; with no url the placeholder shows. */
    public static void loadCircleImage(ImageView view, String url, android.graphics.drawable.Drawable placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).into(view);
    }
}
