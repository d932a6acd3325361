/*
 * Lifecycle observer that, when its owner is created, records the window's system UI visibility,
 * flags and status bar color, then makes the status bar transparent. When the owner is destroyed,
 * it puts those three values back and removes itself. The owner may be a Fragment or an Activity;
 * any other owner makes both callbacks do nothing. Restoring relies on onCreate having run, since
 * the saved fields start at 0.
 */
package com.ralsavex.base.imagepreviewer.common;

import android.app.Activity;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.base.device.Registry;
import app.base.device.StatusBarUtil;

public class MediaViewStatusBarHandler implements DefaultLifecycleObserver {

    public int savedSystemUiVisibility;
    public int savedWindowFlags;
    public int savedStatusBarColor;

    public final Activity resolveActivity(@NonNull LifecycleOwner owner) {
        // A Fragment not attached to an activity gives null here, which skips the save or restore.
        if (owner instanceof Fragment) return ((Fragment) owner).getActivity();
        if (owner instanceof Activity) return (Activity) owner;
        return null;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        Activity activity = resolveActivity(owner);
        if (activity == null) return;
        Window window = activity.getWindow();
        // save
        savedSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
        savedWindowFlags = window.getAttributes().flags;
        savedStatusBarColor = window.getStatusBarColor();
        // set
        StatusBarUtil statusBarUtil = Registry.statusBarUtil;
        statusBarUtil.setTransparentStatusBar(window);
        statusBarUtil.setStatusBarColor(activity, 0, false);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Activity activity = resolveActivity(owner);
        if (activity == null) return;
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
        // A mask of ~0 covers every bit, so all flags are set to the saved set, clearing any added
        // while shown.
        window.setFlags(savedWindowFlags, ~0);
        window.setStatusBarColor(savedStatusBarColor);
        owner.getLifecycle().removeObserver(this);
    }
}
