/* Stand-in for the Tingyun APM agent: its WebViewClient base adds nothing to WebViewClient. */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
