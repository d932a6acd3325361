/*
 * Hides the search result list when the field loses focus; gaining focus leaves the list as it is.
 */
package app.welsatix.search;

import android.view.View;

import com.ralsavex.zzkit.core.ui.WelsaTixFragment;

public final class SearchFocusListener implements View.OnFocusChangeListener {

    public final WelsaTixFragment fragment;

    public SearchFocusListener(WelsaTixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            fragment.kitPanelBinding.rvSearchResult.setVisibility(View.GONE);
        }
    }
}
