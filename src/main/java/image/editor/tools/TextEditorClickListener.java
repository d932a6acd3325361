/*
 * Click handler in the text editor dialog. It hides the soft keyboard using the clicked view's
 * window token, dismisses the dialog, then reads the length of the entered text. The input method
 * manager and the EditText must both be set; if either is missing, the click ends in Kotlin's
 * uninitialized-property exception.
 */
package image.editor.tools;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.image.editor.ui.tools.TextEditorDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TextEditorClickListener implements View.OnClickListener {
    public final TextEditorDialogFragment fragment;

    public TextEditorClickListener(TextEditorDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        TextEditorDialogFragment this0 = fragment;
        Intrinsics.checkNotNullParameter(this0, "this$0");
        InputMethodManager inputMethodManager = this0.inputMethodManager;
        if (inputMethodManager != null) {
            // Flag 0 asks for the keyboard to be hidden without the HIDE_IMPLICIT_ONLY or
            // HIDE_NOT_ALWAYS conditions.
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            this0.dismiss();
            EditText addTextEditText = this0.addTextEditText;
            // The EditText is checked only after dismiss, so a missing field throws while the
            // dialog is already closing, and the exit instrumentation call is skipped.
            if (addTextEditText == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAddTextEditText");
                throw null;
            }
            addTextEditText.getText().toString().length();
            NBSActionInstrumentation.onClickEventExit();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mInputMethodManager");
            throw null;
        }
    }
}
