/*
 * Shows a progress value from 0 to 1 as a whole percentage, truncated: 0.456 times 100 is 45.6,
 * shown as "45%".
 */
package app.preview.media;

import android.widget.TextView;

public final class ProgressTextRunnable implements Runnable {

    public final Float progress;

    public final TextView textView;

    public ProgressTextRunnable(TextView textView, Float progress) {
        this.textView = textView;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.textView.setText(((int) (this.progress.floatValue() * 100.0f)) + "%");
    }
}
