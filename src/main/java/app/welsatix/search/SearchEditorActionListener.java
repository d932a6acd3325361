/*
 * Handles editor actions on the search field. The IME "done" action gets the same reset as the
 * clear button: it hides the results, empties the text, hides the keyboard and drops focus.
 */
package app.welsatix.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.ralsavex.zzkit.core.ui.WelsaTixFragment;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final WelsaTixFragment fragment;

    public SearchEditorActionListener(WelsaTixFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any other action id, such as search or next, skips the reset.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.kitPanelBinding.rvSearchResult.setVisibility(View.GONE);
            fragment.kitPanelBinding.etSearch.setText("");
            TextInputEditText safeEtSearch = fragment.kitPanelBinding.etSearch;
            fragment.hideKeyboard(safeEtSearch);
            fragment.kitPanelBinding.etSearch.clearFocus();
        }
        // False is returned in every case, so the action is never consumed and the editor's
        // default handling still runs.
        return false;
    }
}
