package h.d0.im.notice;

import android.view.MotionEvent;
import android.view.View;

import com.ralsavex.im.sdk.notice.TotalStationPopView;

public final class PopTouchListener implements View.OnTouchListener {
    public final TotalStationPopView popView;

    public PopTouchListener(final TotalStationPopView popView) {
        this.popView = popView;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        return popView.getGestureDetector().onTouchEvent(event);
    }
}
