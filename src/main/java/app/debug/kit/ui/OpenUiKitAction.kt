/*
 * Debug kit that, given a non-null context, starts UIKitActivity with a plain intent. A null
 * context does nothing.
 */
package app.debug.kit.ui

import android.content.Context
import android.content.Intent
import app.welsatix.kit.BaseKit
import app.welsatix.kit.RootKitGroup
import com.welbelix.supermancall.core.welsatix.UIKitActivity
import com.ralsavex.zzkit.core.kit.KitType

/**
 * 通过 [com.ralsavex.zzkit.core.annotation.WelsaTix] 注解描述当前为一个 Kit
 */
@com.ralsavex.zzkit.core.annotation.WelsaTix(
    group = RootKitGroup::class,
    name = "打开UiKit测试页面",
    sortNum = 0,
    type = KitType.MORE
)
class OpenUiKitAction : BaseKit() {

    override fun onAttach(context: Context?) {
        context?.apply {
            // Inside apply, the parameter name still refers to the context, now smart-cast to
            // non-null.
            val intent = Intent(context, UIKitActivity::class.java)
            context.startActivity(intent)
        }
    }

}
