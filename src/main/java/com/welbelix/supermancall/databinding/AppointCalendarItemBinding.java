/*
 * ViewBinding with no view fields whose getRoot returns null instead of a view.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AppointCalendarItemBinding implements ViewBinding {
  @Override
@NonNull
  public View getRoot() {
    return null;
  }

}
