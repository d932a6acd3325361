package app.startup.finder;

import com.ralsavex.uilib.zxing.QRCodeFinderView;

/** Run every 20 ms by the scanner's timer: moves the viewfinder's sweep line one step, on the main thread. */
public final class FinderAnimTask extends java.util.TimerTask {
    private final QRCodeFinderView finderView;

    public FinderAnimTask(QRCodeFinderView finderView) {
        this.finderView = finderView;
    }

    @Override
    public void run() {
        finderView.animHandler.sendEmptyMessage(0);
    }
}
