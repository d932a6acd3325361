/*
 * Handles the confirm tap in the quick-reply input sheet. It reads the typed text, gives it to the
 * view model to store as a new reply and then closes the sheet. The binding, view model and dialog
 * are all captured when the listener is built.
 */
package app.chat.quickreply;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.databinding.DialogInputQuickReplyBinding;
import com.welbelix.supermancall.features.im.chat.quickreply.InputBottomSheetDialog;
import com.welbelix.supermancall.features.im.chat.quickreply.QuickReplyViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class SendReplyClickListener implements View.OnClickListener {

    public final DialogInputQuickReplyBinding binding;
    public final QuickReplyViewModel viewModel;
    public final InputBottomSheetDialog dialog;

    public SendReplyClickListener(DialogInputQuickReplyBinding binding, QuickReplyViewModel viewModel, InputBottomSheetDialog dialog) {
        this.binding = binding;
        this.viewModel = viewModel;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        DialogInputQuickReplyBinding binding = this.binding;
        QuickReplyViewModel viewModel = this.viewModel;
        InputBottomSheetDialog dialog = this.dialog;
        // All three captured references are checked first, so a null one throws before any text is
        // read or saved.
        Intrinsics.checkNotNullParameter(binding, "$this_apply");
        Intrinsics.checkNotNullParameter(viewModel, "$viewModel");
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // The text is taken as-is when tapped; an empty field still yields an empty string that is
        // handed to the view model.
        String inputText = binding.editText.getText().toString();
        Intrinsics.checkNotNullParameter(inputText, "inputText");
        // Launches the add-reply coroutine in the view model's scope
        viewModel.addReplyText(inputText);
        // The sheet closes right after the hand-off, without waiting for the add to finish.
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

}
