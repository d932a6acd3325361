/*
 * Touch listener whose onTouch always returns false, so no event is consumed and the view's own
 * touch handling still runs.
 */
package app.heat.watermark;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件穿透监听
 */
public final class PassThroughTouchListener implements View.OnTouchListener {

    public static final PassThroughTouchListener instance = new PassThroughTouchListener();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
