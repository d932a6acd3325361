package ui.host;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A container that views are added to and removed from; getView returns it as a ViewGroup.
 */
public interface ViewHost {
    public void addView(View view);

    public boolean removeView2(View view);

    public Context getContext();

    public ViewGroup getView();
}
