/*
 * Implements ViewBinding without holding any views: getRoot returns null, and the class has no
 * inflate or bind.
 */
package com.ralsavex.im.sdk.uikit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ImUikitDialogSendLocationBinding implements ViewBinding {
  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
