package app.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import app.apm.ApmLog;
import app.util3.AppUtils;

/**
 * Shows a view as a window for duration ms, then drops all references. Once the removal has run,
 * every field is null and show() does nothing, so an instance is single-use.
 */
public class ToastWindow {

    /**
     * Delay in ms before the posted removal.
     */
    public int duration = 2000;
    public WindowManager windowManager;
    public String tag = ToastWindow.class.getSimpleName();
    public WindowManager.LayoutParams layoutParams;
    public View view;
    public Handler handler;

    public ToastWindow(Context context) {

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        // Bound to the calling thread's looper, so the constructor needs a thread that has one.
        handler = new Handler();
    }

    public void show() {
        // Adds the view. Any existing attachment is removed first so addView does not fail on a
        // view that already has a parent, then removal is scheduled after duration.
        if (view != null && windowManager != null) {
            if (handler != null) {
                if (view.getParent() != null) {
                    if (windowManager != null) {
                        try {
                            windowManager.removeView(view);
                        } catch (Exception e) {
                            AppUtils.logWarnError(tag, e);
                        }
                    }
                    AppUtils.logInfoArgs(tag, "toast removeView");
                }
                try {
                    // Add failures are only logged. The delayed removal is still posted, and its
                    // own removeView failure is caught.
                    windowManager.addView(view, layoutParams);
                } catch (Exception e) {
                    String[] errorParams = new String[]{"error", e.toString()};
                    ApmLog.logWithParams("zzCrouton", "apmWarn", "addViewErr", errorParams);
                }
                // 到时后移除视图并释放引用
                handler.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (windowManager != null) {
                            try {
                                windowManager.removeView(view);
                            } catch (Exception e) {
                                AppUtils.logWarnError(tag, e);
                            }
                        }
                        // Clears every field, so the window objects can be collected and later
                        // show() calls do nothing.
                        view = null;
                        handler = null;
                        layoutParams = null;
                        windowManager = null;
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, duration);
            }
        }
    }
}
