package de.robv.android.xposed;

import java.util.concurrent.Callable;

/**
 * Test stand-in for the hooking framework's bridge class: runs a call with this class on the stack.
 */
public class XposedBridge {
    public static <T> T invoke(Callable<T> call) throws Exception {
        return call.call();
    }
}
