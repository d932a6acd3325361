/*
 * Provides a ViewBinding that holds no views; calling getRoot gives null, never an inflated
 * layout.
 */
package com.ralsavex.module.webview.lib.webcontainer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WebcontainerLayoutContainerBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
