package h.d0.im.notice;

import android.view.View;

import com.ralsavex.im.sdk.notice.TotalStationPopView;

public final class HidePopTask implements Runnable {
    public final TotalStationPopView popView;

    public HidePopTask(final TotalStationPopView popView) {
        this.popView = popView;
    }

    @Override
    public final void run() {
        // Only hide the pop view while it is still shown
        if (popView.getVisibility() == View.VISIBLE) {
            popView.dismiss();
        }
    }
}
