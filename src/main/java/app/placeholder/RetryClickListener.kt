/*
 * Forwards a click to the layout's callback as onButtonClick with the jump button and current
 * state, between enter and exit instrumentation calls. A callback of any other type gets nothing.
 */
package app.placeholder

import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.ralsavex.uilib.zzplaceholder.NetAndBtnLottiePlaceHolderLayout

internal class RetryClickListener(private val layout: NetAndBtnLottiePlaceHolderLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v)
        layout.apply {
            (callback as? NetAndBtnPlaceHolderCallback)?.onButtonClick(btnJump!!, state)
        }
        NBSActionInstrumentation.onClickEventExit()
    }
}
