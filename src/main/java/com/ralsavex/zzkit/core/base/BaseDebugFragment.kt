/*
 * Base for debug screens: a subclass either gives a layout id or builds the view, then fills it in
 * initViews and loads data in initData. The framework runs onViewCreated before onActivityCreated,
 * so initViews always runs before initData. The view is kept in contentView from onCreateView
 * until onDestroy clears it.
 */
package com.ralsavex.zzkit.core.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseDebugFragment : Fragment() {

    var hostActivity: Context? = null

    var contentView: View? = null

    @LayoutRes
    open fun getLayoutId(): Int {
        // -1 means no layout, so onCreateView falls back to createContentView.
        return -1
    }

    open fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return null
    }

    open fun initViews(rootView: View) {

    }

    /**
     * Throws if called before onCreateView, after onDestroy, or when neither a layout nor a built
     * view was supplied.
     */
    fun findView(id: Int): View {
        return contentView!!.findViewById(id)
    }

    fun popFromStack() {
        (activity as? BaseDebugActivity)?.let { host ->
            if (host.fragmentStack.contains(this)) {
                host.fragmentStack.remove(this)
                host.supportFragmentManager.popBackStack()
                if (host.fragmentStack.isEmpty()) {
                    host.finish()
                }
            }
        }
    }

    open fun shouldInterceptBack(): Boolean {
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        hostActivity = this.activity
        if (getLayoutId() != -1) {
            contentView = inflater.inflate(getLayoutId(), container, false)
        } else {
            contentView = createContentView(inflater, container)
        }
        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()
        hostActivity = null
        contentView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    open fun initData(savedInstanceState: Bundle?) {

    }

}
