/*
 * A web fragment with no members; BaseWebViewFragment supplies all of its behavior.
 */
package com.welbelix.supermancall.features.main

import com.welbelix.supermancall.features.webview.BaseWebViewFragment

class MgrCommonWebFrag : BaseWebViewFragment()
