/*
 * Configures a bottom sheet dialog when it is shown: it finds the sheet view, turns off dragging
 * on its behavior, and attaches an expand-on-drag callback to that same behavior.
 */
package app.consultation.ui

import android.content.DialogInterface
import android.view.View
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.welbelix.supermancall.features.im_faq.create_consultation.ConsultationTypeBottomSheetDialog.ExpandOnDragCallback

object BottomSheetShowListener : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        val dialog = di as BottomSheetDialog
        // If the dialog has no sheet view, the listener returns and changes nothing.
        val bottomSheet =
            dialog.findViewById<View>(R.id.design_bottom_sheet) ?: return
        val behavior = BottomSheetBehavior.from(bottomSheet)

        // 禁用拖动
        behavior.isDraggable = false

        behavior.addBottomSheetCallback(ExpandOnDragCallback(behavior))
    }
}
