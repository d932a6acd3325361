/*
 * Abstract binding base that adds nothing to ViewDataBinding; its constructor only forwards the
 * component, root and observable-slot count.
 */
package com.welbelix.supermancall.databinding;

import android.view.View;

public abstract class ActivitySplashBinding extends androidx.databinding.ViewDataBinding {
    public ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
