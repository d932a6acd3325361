package app.ui.widget.scan;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.ralsavex.uilib.zxing.ViewfinderView;

/** Hands the points ZXing finds while decoding to the viewfinder. */
public final class DecodeFormatHints implements ResultPointCallback {
    private final ViewfinderView viewfinderView;

    public DecodeFormatHints(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        if (viewfinderView != null) {
            viewfinderView.addPossibleResultPoint(point);
        }
    }
}
