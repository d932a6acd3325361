/*
 * Holds reflective handles to Toast's internal mTN object and its mHandler, looked up only on API
 * 25, plus a handler proxy that delegates messages and drops exceptions they throw.
 */
package app.toast;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.lang.reflect.Field;

public class ToastCompat {

    public static Field toastTnField;
    public static Field toastHandlerField;

    static {
        // 仅在 API 25 上通过反射取得 Toast 内部的 mTN 及其 mHandler
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // Fields not yet assigned when a lookup throws stay null, as both do on other API
                // levels, so users must check for null.
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);
                toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
                toastHandlerField.setAccessible(true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 代理 Handler，捕获原 Handler 处理消息时抛出的异常
     */
    @NBSInstrumented
    public static class ToastHandlerProxy extends Handler {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private Handler impl;

        public ToastHandlerProxy(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void handleMessage(Message msg) {
            NBSRunnableInstrumentation.preRunMethod(this);
            try {
                // Calls handleMessage directly on the wrapped handler; an Exception is printed and
                // dropped, while Errors still propagate.
                impl.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }
}
