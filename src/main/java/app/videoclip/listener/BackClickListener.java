/*
 * Click handler that passes a tap to the clip screen's onBackPressed, so the view acts like the
 * system back key.
 */
package app.videoclip.listener;

import android.view.View;

import com.ralsavex.activity.VideoClipActivity;

public final class BackClickListener implements View.OnClickListener {

    public final VideoClipActivity activity;

    public BackClickListener(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
