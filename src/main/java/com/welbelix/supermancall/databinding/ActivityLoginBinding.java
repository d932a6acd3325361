/*
 * Implements ViewBinding with getRoot as its only member and holds no view references.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityLoginBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
