package com.ralsavex.base.page;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the page's busy dialogs (LoadingDialog2).
 */
public abstract class ILoadingDialog extends Dialog {

    public ILoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
