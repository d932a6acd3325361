/*
 * Builds a custom toast view and shows it on the main thread, using a system Toast when
 * notifications are enabled and a ToastWindow otherwise. make() inflates one of three layouts,
 * sets the icon and message by type, and copies the settings into a new instance; show() cancels
 * the previous toast and posts showRunnable, which calls doShow(). lastToast is static, so the
 * next show() on any instance cancels a toast from any other instance. When notifications are off
 * and a DialogFragment with a window is showing, the fallback window goes through that dialog's
 * window manager.
 */
package com.ralsavex.uilib.crouton;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import app.toast.ToastCompat;
import app.toast.ToastWindow;
import app.base.device.Registry;
import app.apm.ApmLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * ZZCustomToastV2
 *
 * @description 直接使用 Toast ，需处理通知权限
 */
public class ZZCustomToastV2 {
    /**
     * Bound to the main looper so doShow() always runs on the UI thread, whatever thread calls
     * show().
     */
    public static final Handler mainHandler;
    /**
     * Weak reference to the latest system Toast created by doShow(), shared by all instances so
     * the next show() can cancel it without keeping it alive.
     */
    public static WeakReference<Toast> lastToast;
    public ToastBean bean;
    public View layout;
    public int duration = 3500;
    public int gravity = Gravity.CENTER;
    public int offsetX = 0;
    public int offsetY = 0;

    /**
     * 无通知权限，使用 dialog fragment 兼容处理
     */
    @Deprecated
    public boolean forceDialog = false;


    public CharSequence message = null;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Returns without doing anything when Registry.imageHasher.tracker.foreground is false. The
     * cancel is requested on the caller's thread, before the new toast is queued on the main
     * handler.
     */
    public synchronized void show() {
        if (!Registry.imageHasher.tracker.foreground) {
            return;
        }
        // 取消上一次的 toast
        if (lastToast != null && lastToast.get() != null) {
            lastToast.get().cancel();
        }
        mainHandler.post(showRunnable);
    }


    /**
     * Returns an instance even when context is null, but then layout stays null and doShow() shows
     * nothing on either path. Types 4 and 6 get their own layouts and any other value gets the
     * default one; types 1, 2, 3, 5 and 6 then set iv_icon, with 2 and 3 sharing the alert icon.
     * For example, type 1 inflates uilib_toast_layout and sets toast_success_white, while type 4
     * inflates uilib_toast_layout_none and sets no icon.
     */
    public static ZZCustomToastV2 make(final Context context, final CharSequence message, final int duration, final int type) {
        ZZCustomToastV2 croutonV2 = new ZZCustomToastV2();
        if (context != null) {
            // The inflated view is wrapped in a centred LinearLayout, and that wrapper, not the
            // inflated view, becomes the toast or window view.
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER);
            View layout_view;
            if (type == 4) {
                layout_view = LayoutInflater.from(context).inflate(R.layout.uilib_toast_layout_none, layout, false);
            } else if (type == 6) {
                layout_view = LayoutInflater.from(context).inflate(R.layout.uilib_toast_honey_bee_layout, layout, false);
            } else {
                layout_view = LayoutInflater.from(context).inflate(R.layout.uilib_toast_layout, layout, false);
            }

            if (type == 1) {
                ImageView imageView = layout_view.findViewById(R.id.iv_icon);
                imageView.setImageResource(R.drawable.toast_success_white);
            } else if (type == 2) {
                ImageView imageView = layout_view.findViewById(R.id.iv_icon);
                imageView.setImageResource(R.drawable.toast_alert_white);
            } else if (type == 3) {
                ImageView imageView = layout_view.findViewById(R.id.iv_icon);
                imageView.setImageResource(R.drawable.toast_alert_white);
            } else if (type == 5) {
                ImageView imageView = layout_view.findViewById(R.id.iv_icon);
                imageView.setImageResource(R.drawable.toast_net_failture_white);
            } else if (type == 6) {
                ImageView imageView = layout_view.findViewById(R.id.iv_icon);
                imageView.setImageResource(R.drawable.toast_honey_bee_badge);
            }
            TextView tv = layout_view.findViewById(R.id.tv_message);
            tv.setText(message);
            layout.addView(layout_view);
            croutonV2.message = message;
            croutonV2.layout = layout;
            croutonV2.duration = duration;
            croutonV2.gravity = Gravity.CENTER;
            croutonV2.offsetX = 0;
            croutonV2.offsetY = 0;
            croutonV2.forceDialog = false;
        }
        return croutonV2;
    }


    /**
     * Runs doShow() between the pre-run and post-run calls of NBSRunnableInstrumentation; the same
     * runnable object is reused for every show() on this instance.
     */
    public final Runnable showRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            doShow();
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    /**
     * Static entry point that runs the show logic directly on the calling thread, without the
     * foreground check and without cancelling the last toast.
     */
    public static void doShow(ZZCustomToastV2 toast) {
        toast.doShow();
    }

    private void doShow() {
        // Stays true if the permission query throws, so a failed check falls through to the system
        // Toast path.
        boolean hasNotificationPermission = true;
        try {
            // 检查通知权限
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(Registry.contextProvider.getContext());
            hasNotificationPermission = notificationManager.areNotificationsEnabled();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (hasNotificationPermission && !forceDialog) {
            Toast toast;
            ToastBean bean = null;
            if (layout != null) {
                toast = new Toast(Registry.contextProvider.getContext());
                // API 25 上将 Toast 内部 TN 的 Handler 替换为代理
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    try {
                        Object tn = ToastCompat.toastTnField.get(toast);
                        Handler preHandler = (Handler) ToastCompat.toastHandlerField.get(tn);
                        ToastCompat.toastHandlerField.set(tn, new ToastCompat.ToastHandlerProxy(preHandler));
                    } catch (Exception e) {
                    }
                }
                toast.setGravity(gravity, offsetX, offsetY);
                toast.setDuration(duration);
                toast.setView(layout);
                bean = new ToastBean();
                bean.toast = toast;
                lastToast = new WeakReference<Toast>(toast);
            }
            this.bean = bean;
            // bean is null when layout is null, so toast is null and nothing is shown; any
            // previous bean on this instance is replaced either way.
            toast = (this.bean == null ? null : this.bean.toast);
            if (toast != null && toast.getView() != null) {
                toast.show();
            }
        } else {
            if (layout != null) {
                // 无通知权限，判断当前是否有 dialog fragment 展示，若有则是用其控制 window 展示
                Activity curActivity = Registry.contextProvider.getActivity();
                if (curActivity != null) {
                    if (!curActivity.isFinishing()) {
                        try {
                            if (curActivity instanceof FragmentActivity) {
                                FragmentActivity fragmentActivity = (FragmentActivity) curActivity;
                                List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
                                DialogFragment dialogFragment = null;
                                // The loop overwrites dialogFragment on each match, so the last
                                // DialogFragment in the manager's list is used, not the first.
                                for (Fragment fragment : fragments) {
                                    if (fragment instanceof DialogFragment) {
                                        dialogFragment = (DialogFragment) fragment;
                                    }
                                }
                                if (dialogFragment != null && dialogFragment.getDialog() != null
                                        && dialogFragment.getDialog().getWindow() != null) {
                                    ToastWindow toastWindow = new ToastWindow(curActivity);
                                    // The toast window is attached through the dialog's own window
                                    // manager rather than the activity's.
                                    toastWindow.windowManager = dialogFragment.getDialog().getWindow().getWindowManager();
                                    WindowManager.LayoutParams layoutParams = toastWindow.layoutParams;
                                    layoutParams.gravity = gravity;
                                    layoutParams.x = offsetX;
                                    layoutParams.y = offsetY;
                                    toastWindow.duration = duration;
                                    toastWindow.view = layout;
                                    toastWindow.show();
                                    return;
                                }
                            }

                            // 正常展示 Activity 上的 toast
                            ToastWindow toastWindow = new ToastWindow(curActivity);
                            WindowManager.LayoutParams layoutParams = toastWindow.layoutParams;
                            layoutParams.gravity = gravity;
                            layoutParams.x = offsetX;
                            layoutParams.y = offsetY;
                            toastWindow.duration = duration;
                            toastWindow.view = layout;
                            toastWindow.show();
                        } catch (Exception e) {
                            // Errors are logged rather than thrown, so a failed fallback simply
                            // shows nothing.
                            ApmLog.logWithParams("zzCrouton", "apmWarn", "showToastErr", new String[]{"error", e.toString()});
                        }
                    }
                }
            }
        }
    }


    /**
     * Holds the Toast created by doShow(); the private constructor means only the outer class
     * creates it.
     */
    public static class ToastBean {
        private Toast toast;

        private ToastBean() {
        }
    }


    /**
     * Same as show(), including the foreground check.
     */
    public synchronized void display() {
        show();
    }
}
