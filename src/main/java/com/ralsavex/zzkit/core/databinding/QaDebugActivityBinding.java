/*
 * Implements ViewBinding with no bound views; getRoot returns null, so callers obtain no root
 * view.
 */
package com.ralsavex.zzkit.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class QaDebugActivityBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
