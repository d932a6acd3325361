/*
 * Binds the dialog_route_plan_list layout: inflate creates it, and bind finds the cancel text and
 * the list container and wraps them with the ConstraintLayout root. The fields are public and
 * final, including rootView, so callers can read them directly but not reassign them.
 */
package com.welbelix.supermancall.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welbelix.supermancall.R;

public final class DialogRoutePlanListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat list;

    @NonNull
    public final TextView cancel;

    /**
     * The constructor takes cancel before list, unlike the field order above, so callers must
     * follow this order.
     */
    public DialogRoutePlanListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
            @NonNull LinearLayoutCompat list) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.list = list;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRoutePlanListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false lets parent supply layout params only; parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_route_plan_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws when the layout lacks one of the views. */
    @NonNull
    public static DialogRoutePlanListBinding bind(@NonNull View rootView) {
        // findViewById also checks rootView itself, and both lookups run before the check, so the
        // exception names the layout rather than which of the two views is missing.
        TextView cancel = rootView.findViewById(R.id.cancel);
        LinearLayoutCompat list = rootView.findViewById(R.id.list);
        if (cancel == null || list == null) {
            throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(R.layout.dialog_route_plan_list));
        }
        return new DialogRoutePlanListBinding((ConstraintLayout) rootView, cancel, list);
    }
}
