/*
 * Base for callbacks that are told when an Activity, possibly null, becomes visible and when it is
 * hidden.
 */
package app.kit.view

import android.app.Activity

internal abstract class ActivityStatusListener {

    private val tag = javaClass.simpleName

    /**
     * Activity 显示时的状态
     */
    abstract fun onActivityVisible(activity: Activity?)

    /**
     * Activity 隐藏时的状态
     */
    abstract fun onActivityHidden()

}
