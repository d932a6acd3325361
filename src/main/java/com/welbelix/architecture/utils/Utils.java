package com.welbelix.architecture.utils;

import android.app.Application;

import com.welbelix.supermancall.core.App;

/** The application, for code that holds no context of its own. */
public final class Utils {
    private Utils() {
    }

    public static Application getApp() {
        return App.getInstance();
    }
}
