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
public class ToggleOnResultReceiver extends ResultReceiver{

    public ToggleOnResultReceiver(Handler handler) {
        super(handler);
    }

    /**
     * Called with the outcome of a keyboard show request.
     */
    @Override
    public void onReceiveResult (int resultCode, Bundle resultData) {
        // Only a shown result, new or unchanged, leads to a toggle. Other codes do nothing.
        if (resultCode == InputMethodManager.RESULT_SHOWN ||
                resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN){
            // Uses the application context, so nothing tied to a view or activity is held.
            InputMethodManager inputMethodManager = (InputMethodManager)
                    Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Keyboard is showing: toggle it.
            inputMethodManager.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
