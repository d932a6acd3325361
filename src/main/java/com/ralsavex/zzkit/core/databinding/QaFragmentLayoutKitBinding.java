/*
 * Holds the views of a search screen layout: a search text field, two recycler views and a cancel
 * button under a ConstraintLayout root. inflate creates the layout, optionally attaches it, and
 * passes it to bind. bind resolves the children by id and hands them to the constructor.
 */
package com.ralsavex.zzkit.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralsavex.zzkit.core.R;

public final class QaFragmentLayoutKitBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextInputEditText etSearch;

    @NonNull
    public final RecyclerView rvWelsaTix;

    @NonNull
    public final RecyclerView rvSearchResult;

    @NonNull
    public final MaterialButton tvCancel;

    /**
     * Seven views are accepted, but only four plus the root are stored; the nested layout and
     * TextInputLayout arguments are looked up in bind yet kept in no field.
     */
    public QaFragmentLayoutKitBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TextInputEditText inputEditText,
            @NonNull ConstraintLayout nestedRootLayout,
            @NonNull RecyclerView firstRecyclerView, @NonNull RecyclerView secondRecyclerView,
            @NonNull TextInputLayout textInputLayout, @NonNull MaterialButton button) {
        this.rootLayout = rootLayout;
        this.etSearch = inputEditText;
        this.rvWelsaTix = firstRecyclerView;
        this.rvSearchResult = secondRecyclerView;
        this.tvCancel = button;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static QaFragmentLayoutKitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated unattached so the returned view is the layout root that bind
        // casts; when attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.qa_fragment_layout_kit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QaFragmentLayoutKitBinding bind(@NonNull View rootView) {
        // Arguments follow the constructor's parameter order, and the root must be a
        // ConstraintLayout or the cast throws ClassCastException.
        return new QaFragmentLayoutKitBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.et_search), rootView.findViewById(R.id.search_bar),
                rootView.findViewById(R.id.rv_welsa_tix), rootView.findViewById(R.id.rv_search_result),
                rootView.findViewById(R.id.til_search), rootView.findViewById(R.id.tv_cancel));
    }
}
