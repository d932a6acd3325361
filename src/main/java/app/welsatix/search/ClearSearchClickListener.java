/*
 * Click handler that resets the kit panel's search. It hides the result list, empties the search
 * field, hides the keyboard for that field and then clears its focus.
 */
package app.welsatix.search;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.zzkit.core.ui.WelsaTixFragment;

public final class ClearSearchClickListener implements View.OnClickListener {

    public final WelsaTixFragment fragment;

    public ClearSearchClickListener(WelsaTixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The enter and exit instrumentation calls bracket the handler and must stay paired around
        // any code added here.
        NBSActionInstrumentation.onClickEventEnter(view);
        fragment.kitPanelBinding.rvSearchResult.setVisibility(View.GONE);
        fragment.kitPanelBinding.etSearch.setText("");
        TextInputEditText safeEtSearch = fragment.kitPanelBinding.etSearch;
        fragment.hideKeyboard(safeEtSearch);
        fragment.kitPanelBinding.etSearch.clearFocus();
        NBSActionInstrumentation.onClickEventExit();
    }
}
