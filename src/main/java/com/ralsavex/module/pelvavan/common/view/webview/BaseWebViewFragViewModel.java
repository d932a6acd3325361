/*
 * Memberless ViewModel that serves as the vm type of the web-view binding.
 */
package com.ralsavex.module.pelvavan.common.view.webview;

import androidx.lifecycle.ViewModel;

public class BaseWebViewFragViewModel extends ViewModel {
}
