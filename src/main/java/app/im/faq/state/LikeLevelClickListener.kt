/*
 * Handles a tap on one rating level in the evaluate view. It writes the chosen level into a Ref
 * that SubmitEvaluateClickListener also takes, and it highlights the levels up to that one.
 */
package app.im.faq.state

import android.view.View
import androidx.core.view.children
import com.welbelix.supermancall.databinding.ImUikitViewConsultationEvaluateBinding
import com.welbelix.supermancall.features.im_faq.EvaluateViewBinder
import kotlin.jvm.internal.Ref

class LikeLevelClickListener(
    val likeLevel: Ref.ObjectRef<Int?>,
    val level: Int,
    val adapter: EvaluateViewBinder,
    val view: ImUikitViewConsultationEvaluateBinding
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The value stays until another level is tapped.
        likeLevel.element = this.level
        // Select every level up to and including the clicked one
        view.startParentContainer.children.forEachIndexed { i, otherView ->
            otherView.isSelected = i <= this.level
        }
    }
}
