package image.editor.tools;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.image.editor.ui.tools.TextEditorDialogFragment;

import m.k.b.h_2;

public final class TextEditorClickListener implements View.OnClickListener {
    public final TextEditorDialogFragment fragment;

    public TextEditorClickListener(TextEditorDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The keyboard is hidden before dismissing, while the clicked view's window token still
     * belongs to a showing window.
     */
    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        TextEditorDialogFragment this0 = fragment;
        h_2.g(this0, "this$0");
        InputMethodManager inputMethodManager = this0.inputMethodManager;
        // Both the input manager and the text field must be set, or the method throws. A missing
        // text field throws only after the dialog is already dismissed.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            this0.dismiss();
            EditText addTextEditText = this0.addTextEditText;
            if (addTextEditText == null) {
                h_2.p("mAddTextEditText");
                throw null;
            }
            addTextEditText.getText().toString().length();
            NBSActionInstrumentation.onClickEventExit();
        } else {
            h_2.p("mInputMethodManager");
            throw null;
        }
    }
}
