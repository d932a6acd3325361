/*
 * Shows the host and port fields of the server selector only while the custom option is checked,
 * and hides them for any other choice.
 */
package app.debug.kit.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.welbelix.supermancall.R;
import com.welbelix.supermancall.databinding.DialogImServerSelectorBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ServerTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final DialogImServerSelectorBinding binding;

    public ServerTypeCheckedListener(DialogImServerSelectorBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        DialogImServerSelectorBinding binding = this.binding;
        Intrinsics.checkNotNullParameter(binding, "$binding");
        if (checkedId == R.id.radioButtonCustom) {
            binding.hostInput.setVisibility(View.VISIBLE);
            binding.portInput.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, removes the fields from layout, so the dialog shrinks when test
            // or online is picked.
            binding.hostInput.setVisibility(View.GONE);
            binding.portInput.setVisibility(View.GONE);
        }
    }
}
