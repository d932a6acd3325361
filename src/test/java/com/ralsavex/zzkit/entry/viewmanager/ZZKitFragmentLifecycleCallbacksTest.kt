package com.ralsavex.zzkit.entry.viewmanager

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.kit.view.LifecycleListenerRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZZKitFragmentLifecycleCallbacksTest {

    /** A fragment added to a screen is reported shown, and hidden once it is removed. */
    @Test
    fun listenersHearShownOnAttachAndHiddenOnDetach() {
        val heard = ArrayList<String>()
        val listener = object : LifecycleListenerRegistry.FragmentLifecycleListener {
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onFragmentHidden(fragment: Fragment) { heard.add("hidden") }
            override fun onFragmentShown(fragment: Fragment) { heard.add("shown") }
        }
        val fm = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        fm.registerFragmentLifecycleCallbacks(ZZKitFragmentLifecycleCallbacks(), true)
        LifecycleListenerRegistry.listeners.add(listener)
        try {
            val fragment = Fragment()
            fm.beginTransaction().add(fragment, "f").commitNow()
            fm.beginTransaction().remove(fragment).commitNow()
        } finally {
            LifecycleListenerRegistry.listeners.remove(listener)
        }
        assertEquals(listOf("shown", "hidden"), heard)
    }
}
