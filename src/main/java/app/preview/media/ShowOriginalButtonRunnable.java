/*
 * Restores the button after a failed original-picture load: the label returns to the view-original
 * text, taps work again, and a load-failed toast appears.
 */
package app.preview.media;

import android.widget.TextView;

import com.ralsavex.uilib.crouton.ZZCustomToastV2;

public final class ShowOriginalButtonRunnable implements Runnable {

    public final TextView textView;

    public ShowOriginalButtonRunnable(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void run() {
        TextView textView = this.textView;
        textView.setText("查看原图");
        textView.setClickable(true);
        ZZCustomToastV2.make(textView.getContext(), "加载失败", 3500, 5).show();
    }
}
