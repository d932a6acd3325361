package ui.host;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list that footer views are added to and removed from; getView returns it as a ViewGroup.
 */
public interface ViewHost {
    public void addFooterView(View view);

    public boolean removeFooterView(View view);

    public Context getContext();

    public ViewGroup getView();
}
