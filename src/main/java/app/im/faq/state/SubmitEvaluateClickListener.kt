/*
 * Submits the consultation rating on tap. It reads the level kept in the shared Ref, shows a toast
 * if none is chosen, and otherwise runs the submission in a coroutine.
 */
package app.im.faq.state

import android.view.View
import com.welbelix.supermancall.databinding.ImUikitViewConsultationEvaluateBinding
import com.welbelix.supermancall.features.im_faq.EvaluateViewBinder
import im.common.ImHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SubmitEvaluateClickListener(val adapter: EvaluateViewBinder, val likeLevel: Ref.ObjectRef<Int?>, val model: EvaluateMsg, val view: ImUikitViewConsultationEvaluateBinding) : View.OnClickListener {
    override fun onClick(v: View) {
        // Drops taps while an earlier submission job is still running.
        if (adapter.job?.isActive == true) {
            return
        }
        // A local copy lets the null check smart-cast the value to Int.
        val likeLevel = likeLevel.element
        if (likeLevel == null) {
            ImHelper.showToast("请先选择评价", null, 0)
            return
        }
        // Storing the job lets the check above catch repeat taps.
        adapter.job = GlobalScope.launch {
            adapter.submitAndDismiss(likeLevel, view, model)
        }
    }
}
