/*
 * Holds one process-wide static flag, js_enabled, which defaults to false.
 */
package app.webview.offline.preload;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public final class PreloadFlags {

    public static boolean js_enabled;

}
