/* Stand-in for the Tingyun APM agent's internal static log (its obfuscated name kept): logcat. */
package com.networkbench.agent.impl.d;

import android.util.Log;

public final class h_2 {
    private h_2() {
    }

    public static void q(String message) {
        Log.d("NBSAgent", message);
    }
}
