package com.ralsavex.uilib.image.originalimageview.bigimageviewer.view;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Wraps a callback so that every call made on it runs on the main thread (at once when already
 * there); the calls return nothing.
 */
public final class ThreadedCallbacks {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadedCallbacks() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> type, final T target) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(target, args);
            }
            Runnable call = () -> {
                try {
                    method.invoke(target, args);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                call.run();
            } else {
                MAIN.post(call);
            }
            return null;
        });
    }
}
