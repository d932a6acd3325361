/*
 * A floating debug entry button built on AbsZZKitView. It inflates its layout, sizes the view to
 * its content at coordinates read from AppUtils for the floating layout, and opens the kit panel
 * activity when tapped.
 */
package app.welsatix.kitview

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.kit.view.DokitViewLayoutParams
import app.util3.AppUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.zzkit.core.R
import com.ralsavex.zzkit.core.ui.WelsaTixActivity
import com.ralsavex.zzkit.core.ui.WelsaTixFragment
import com.ralsavex.zzkit.entry.kitview.AbsZZKitView

@NBSInstrumented
class WelsaTixEntranceView : AbsZZKitView() {
    
    override fun onCreate(context: Context) {
        
    }

    override fun refresh() {
        floatingLayout?.requestLayout()
        floatingLayout?.requestLayout()
    }

    override fun initLayoutParams(kitViewLayoutParams: DokitViewLayoutParams) {
        //设置当前的悬浮控件所在位置
        kitViewLayoutParams.x = AppUtils.getFloatIconX(floatingLayout)
        kitViewLayoutParams.y = AppUtils.getFloatIconY(floatingLayout)
        kitViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        kitViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun createView(context: Context, rootView: FrameLayout): View {
        // attachToRoot is false, so rootView supplies the layout params but the view is not added
        // to it here.
        return LayoutInflater.from(context)
            .inflate(R.layout.qa_layout_zz_debug_kit_entrance, rootView, false)
    }

    override fun bindRootView(rootView: FrameLayout) {
        // If floatingLayout is null at this point, no click listener is set.
        floatingLayout?.setOnClickListener {
            // Opens the kit panel, which shows WelsaTixFragment.
            it.context.startActivity(Intent(it.context, WelsaTixActivity::class.java)
                .putExtra("fragment_class", WelsaTixFragment::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
