/*
 * View binding for a server selection dialog with host and port inputs, three radio buttons in a
 * group and a confirm button. inflate creates the layout with no parent and passes it to bind.
 * bind looks up each child by id and wraps them with the root LinearLayout, which getRoot returns.
 */
package com.welbelix.supermancall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import com.welbelix.supermancall.R;
import androidx.viewbinding.ViewBinding;

final public class DialogImServerSelectorBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final EditText hostInput;

    @NonNull
    public final EditText portInput;

    @NonNull
    public final RadioButton defaultRadio;

    @NonNull
    public final RadioButton customRadio;

    @NonNull
    public final RadioButton thirdRadio;

    @NonNull
    public final RadioGroup serverGroup;

    /**
     * Each view is stored as given; the binding only holds references to views owned by the
     * inflated tree.
     */
    public DialogImServerSelectorBinding(@NonNull LinearLayout rootView, @NonNull Button confirmButton,
            @NonNull EditText hostInput, @NonNull EditText portInput, @NonNull RadioButton defaultRadio,
            @NonNull RadioButton customRadio, @NonNull RadioButton thirdRadio,
            @NonNull RadioGroup serverGroup) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.hostInput = hostInput;
        this.portInput = portInput;
        this.defaultRadio = defaultRadio;
        this.customRadio = customRadio;
        this.thirdRadio = thirdRadio;
        this.serverGroup = serverGroup;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogImServerSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with a null parent and attachToRoot false leaves the root unattached, so the
        // caller must add getRoot to a dialog or container itself.
        return bind(inflater.inflate(R.layout.dialog_im_server_selector, null, false));
    }

    @NonNull
    public static DialogImServerSelectorBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout, or the cast throws ClassCastException. The ids
        // radioButtonOnline, radioButtonCustom and radioButtonTest fill defaultRadio, customRadio
        // and thirdRadio in that order. findViewById yields null for an id missing from the
        // layout, and that null is stored as is.
        return new DialogImServerSelectorBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.confirmButton), rootView.findViewById(R.id.hostInput),
                rootView.findViewById(R.id.portInput), rootView.findViewById(R.id.radioButtonOnline),
                rootView.findViewById(R.id.radioButtonCustom), rootView.findViewById(R.id.radioButtonTest),
                rootView.findViewById(R.id.serverGroup));
    }
}
