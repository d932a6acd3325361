/*
 * Dialog that hands the back key to its DialogHost's close2() instead of the default dismiss; with
 * a null host, a back press does nothing and the dialog stays open.
 */
package com.ralsavex.uilib.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import h.d0.v.dialog.DialogHost;

/**
 * 核心对话框
 */
public class CoreDialog extends Dialog {
    public DialogHost backPressHandler;

    public CoreDialog(@NonNull Context context, @StyleRes int theme, DialogHost backHandler) {
        super(context, theme);
        this.backPressHandler = backHandler;
    }

    @Override
    public void onBackPressed() {
        if (backPressHandler != null)
            backPressHandler.close2();
    }
}
