/*
 * Starts web prerendering whenever a page carrying a ZPMPage id becomes visible. Once
 * lifecycleCallbacks is registered, each created FragmentActivity gets fragmentCallback on its
 * fragment manager, and each resumed activity is passed to prerenderFor. Fragments reach
 * prerenderFor either when they resume while visible or when a layout pass shows a
 * hidden-to-visible change. prerenderFor hands WebPrerender the host activity, a PageShowScene for
 * the id, and a predicate that asks the registered interceptors about each TemplateModel.
 */
package com.ralsavex.module.webview.common.init

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.webview.prerender.PageShowScene
import com.ralsavex.module.webview.prerender.TemplateModel
import com.ralsavex.module.webview.prerender.WebPrerender
import com.ralsavex.zpm.ZPMPage
import java.util.concurrent.atomic.AtomicBoolean

object PageShowPrerender {
    /**
     * An implementation returns true to vote for prerendering the given model. One true vote is
     * enough, and later interceptors are then not asked.
     */
    interface Interceptor2 {
        /**
         * 如果你肯定需要预渲染，可直接返回true
         */
        fun shouldPrerender(pageId: String?, model: TemplateModel): Boolean
    }

    /**
     * Shared by every prerenderFor call. While it is empty, the predicate answers false for every
     * model.
     */
    private val interceptors: MutableList<Interceptor2> by lazy {
        arrayListOf()
    }

    /**
     * Returns early when page is null or lacks a non-empty ZPMPage id. A Fragment resolves to its
     * activity, which may be null; other objects pass null.
     */
    fun prerenderFor(prerender: PageShowPrerender, page: Any?) {
        val annotation = page?.run {
            javaClass.getAnnotation(ZPMPage::class.java)
        }
        val pageId = annotation?.id
        // An empty id is treated the same as a missing annotation.
        if(pageId == null || pageId.isEmpty()) {
            return
        }
        page!!::class.simpleName
        WebPrerender.prerenderForScene(
            when(page) {
                is FragmentActivity -> page
                is Fragment -> page.activity
                else -> null
            },
            PageShowScene(pageId),
        ) {
            // any stops at the first interceptor that returns true.
            interceptors.any { interceptor ->
                interceptor.shouldPrerender(pageId, it)
            }
        }
    }

    // Fragment 显示时同样触发预渲染
    private val fragmentCallback by lazy {
        object: FragmentManager.FragmentLifecycleCallbacks() {
            /**
             * Each fragment maps to the listener attached to its current view, so that listener
             * can be detached later. A recreated view replaces the entry.
             */
            private val fragmentStates = HashMap<Fragment, ViewVisibilityListener>()

            override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
                // A fragment hidden when it resumes is picked up later by its
                // ViewVisibilityListener once it shows.
                if(fragment.isVisible) {
                    prerenderFor(prerender = this@PageShowPrerender, fragment)
                }
            }

            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?,
            ) {
                fragmentStates.put(f, ViewVisibilityListener(f).also {
                    v.viewTreeObserver.addOnGlobalLayoutListener(it)
                })
            }

            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                // Detaching uses f.view, so the listener is only removed while the view is still
                // reachable.
                val listener = fragmentStates.remove(f)
                f.view?.let { v->
                    v.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
                }
            }
        }
    }

    /**
     * Global layout fires on every layout pass. The last seen visibility limits prerendering to
     * false-to-true changes. For example, passes seeing false, true, true, false, true trigger it
     * twice.
     */
    private class ViewVisibilityListener(val fragment: Fragment) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * It starts as null, so the first pass always counts as a change. A fragment visible on
         * that pass is prerendered here and may also be prerendered by onFragmentResumed.
         */
        var lastVisible: Boolean? = null

        override fun onGlobalLayout() {
            val visible = fragment.isVisible
            if(visible != lastVisible) {
                if(visible == true) prerenderFor(prerender = PageShowPrerender, page = fragment)
                lastVisible = visible
            }
        }
    }

    internal val prerenderStarted = AtomicBoolean(false)
    val lifecycleCallbacks = object: Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if(activity is FragmentActivity) {
                // Passing true also delivers callbacks for child fragments nested at any depth.
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallback, true)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            // This runs on every resume, including a return from another activity, so the same
            // page can be prerendered repeatedly.
            prerenderFor(prerender = this@PageShowPrerender, activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        // The platform dispatches this callback only on API 29 and above.
        override fun onActivityPostDestroyed(activity: Activity) {
            if(activity is FragmentActivity) {
                activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallback)
            }
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
