package app.referer.lifecycle;

import android.app.Activity;

import app.referer.generator.ReferrerGenerator;

import java.lang.ref.WeakReference;

/**
 * The referrer state: the generator set at boot, the last started activity and whether it has
 * stopped since.
 */
public final class LifecycleState {
    public static ReferrerGenerator generator;
    public static WeakReference<Activity> currentActivity;
    public static boolean stopped;
}
