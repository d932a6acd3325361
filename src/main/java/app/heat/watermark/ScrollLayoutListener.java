package app.heat.watermark;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.zpm.zpmheat.ZPMHeatManager;

public final class ScrollLayoutListener implements ViewTreeObserver.OnScrollChangedListener {

    public final View scrollView;

    public ScrollLayoutListener(View scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onScrollChanged() {
        // RecyclerView is skipped. For any other view, each scroll change rebinds the heat overlays
        // and then requests a new layout.
        if (!(scrollView instanceof RecyclerView)) {
            ZPMHeatManager.INSTANCE.bindRootSections(scrollView);
            scrollView.requestLayout();
        }
    }
}
