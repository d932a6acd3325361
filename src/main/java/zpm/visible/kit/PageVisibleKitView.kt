/*
 * A floating debug kit view that inflates a fixed layout and sends taps to
 * PageVisibleClickListener, which draws the page overlay. Its window is pinned to the left edge at
 * x = 0 and sized to a 40dp square.
 */
package zpm.visible.kit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.zzkit.entry.kitview.AbsZZKitView
import com.ralsavex.zzkit.tool.zz.base.R
import app.kit.view.DokitViewLayoutParams
import app.util3.AppUtils

@NBSInstrumented
class PageVisibleKitView : AbsZZKitView() {

    override fun onCreate(context: Context) {
    }

    override fun bindRootView(rootView: FrameLayout) {
        // floatingLayout is nullable, so when it is null no click listener is attached.
        floatingLayout?.setOnClickListener(PageVisibleClickListener(this))
    }

    override fun createView(context: Context, rootView: FrameLayout): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_zpm_visible_kit, rootView, false)
    }

    override fun initLayoutParams(kitViewLayoutParams: DokitViewLayoutParams) {
        super.initLayoutParams(kitViewLayoutParams)
        kitViewLayoutParams.x = 0
        // Width and height are both 40dp, converted to pixels for the current screen density.
        kitViewLayoutParams.width = AppUtils.dpToPx(40.0f)
        kitViewLayoutParams.height = AppUtils.dpToPx(40.0f)
    }
}
