/*
 * Forwards a FragmentManager's attach and detach events to each listener in
 * LifecycleListenerRegistry, reporting attach as onFragmentShown and detach as onFragmentHidden.
 */
package com.ralsavex.zzkit.entry.viewmanager

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.kit.view.LifecycleListenerRegistry

class ZZKitFragmentLifecycleCallbacks() : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentAttached(fm: FragmentManager, fragment: Fragment, context: Context) {
        super.onFragmentAttached(fm, fragment, context)
        // Listeners run in the registry's iteration order; if one throws, the remaining listeners
        // are not called.
        for (listener in LifecycleListenerRegistry.listeners) {
            listener.onFragmentShown(fragment)
        }
    }

    override fun onFragmentDetached(fm: FragmentManager, fragment: Fragment) {
        super.onFragmentDetached(fm, fragment)
        for (listener in LifecycleListenerRegistry.listeners) {
            listener.onFragmentHidden(fragment)
        }
    }
}
