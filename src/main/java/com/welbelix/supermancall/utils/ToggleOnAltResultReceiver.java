package com.welbelix.supermancall.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

import com.welbelix.architecture.utils.Utils;

/**
 * Creates a result to be invoked when trying to toggle the input method for a selection of
 * commands.
 */
public class ToggleOnAltResultReceiver extends ResultReceiver {

    public ToggleOnAltResultReceiver(Handler handler) {
        super(handler);
    }

    /**
     * Same as ToggleOnResultReceiver, but with the condition reversed.
     */
    @Override
    public void onReceiveResult (int resultCode, Bundle resultData) {
        // Only a hidden result, new or unchanged, leads to a toggle. Other codes do nothing.
        if (resultCode == InputMethodManager.RESULT_HIDDEN ||
                resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN){
            InputMethodManager inputMethodManager = (InputMethodManager)
                    Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Keyboard is hidden: toggle it.
            inputMethodManager.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
