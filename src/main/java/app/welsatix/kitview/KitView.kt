package app.welsatix.kitview

import android.content.Context
import android.view.View
import android.widget.FrameLayout

interface KitView {
    fun onCreate(context: Context)

    fun bindRootView(rootView: FrameLayout)

    /**
     * @param rootView view root container
     * @return custom view
     */
    fun createView(context: Context, rootView: FrameLayout) : View
}
