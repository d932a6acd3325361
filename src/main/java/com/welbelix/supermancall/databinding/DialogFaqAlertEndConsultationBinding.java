/*
 * Implements ViewBinding with no views; getRoot returns null, so callers get no root view.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

final public class DialogFaqAlertEndConsultationBinding implements ViewBinding {
    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
