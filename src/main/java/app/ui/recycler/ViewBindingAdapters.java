package app.ui.recycler;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.image.listener.AppFonts;

/** The main page binding's setters for the figures' font and the avatar. */
public final class ViewBindingAdapters {
    private ViewBindingAdapters() {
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
