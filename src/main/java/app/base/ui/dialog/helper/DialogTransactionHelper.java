package app.base.ui.dialog.helper;

import androidx.fragment.app.FragmentTransaction;

import com.ralsavex.uilib.dialog.page.DialogFragmentV2;

import app.base.common.util.dialog.state.DialogFlags;
import dialog.view.DialogPresenter;

/**
 * Commits the transaction that adds a DialogShower dialog.
 */
public class DialogTransactionHelper {

    /**
     * index is the position in a queue of dialogs; -1 shows at once.
     */
    public void showDialog(FragmentTransaction transaction, DialogFragmentV2 dialog, String tag, int index,
                           DialogPresenter<?> presenter) {
        transaction.add(dialog, tag);
        transaction.commitAllowingStateLoss();
        DialogFlags.showing = true;
    }
}
