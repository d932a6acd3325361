/*
 * Handles a tap on the add-quick-reply item by showing the input bottom sheet. The host activity
 * is found from the item's layout context. Nothing opens unless that activity is a
 * FragmentActivity, since the sheet needs its support fragment manager.
 */
package app.chat.quickreply;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.welbelix.supermancall.databinding.QuickReplyAddTextItemBinding;
import com.welbelix.supermancall.features.im.chat.quickreply.InputBottomSheetDialog;

import im.common.ImHelper;

import kotlin.jvm.internal.Intrinsics;

public final class AddReplyClickListener implements View.OnClickListener {

    public final QuickReplyAddTextItemBinding binding;

    public AddReplyClickListener(QuickReplyAddTextItemBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        Intrinsics.checkNotNullParameter(binding, "$view");
        // The binding's root layout context may be a wrapper, so the helper resolves the
        // ComponentActivity behind it.
        ComponentActivity activity = ImHelper.findComponentActivity(binding.rootLayout.getContext());
        FragmentActivity fragmentActivity = null;
        // instanceof is false for null, so a missing activity and a plain ComponentActivity both
        // leave fragmentActivity null.
        if (activity instanceof FragmentActivity) {
            fragmentActivity = (FragmentActivity) activity;
        }
        // The input dialog can only be shown from a FragmentActivity
        if (fragmentActivity != null) {
            // A new dialog is created on every tap and is registered in the fragment manager under
            // this tag.
            new InputBottomSheetDialog().show(fragmentActivity.getSupportFragmentManager(), "tag_AddQuickReplyView");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

}
