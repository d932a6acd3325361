/*
 * Builds centered dialogs with the DialogPlus library from inflated title, content and button
 * layouts, all 320 dp wide and sharing one background resource. showConfirmDialog wraps the
 * caller's button callbacks so each one first dismisses the dialog, then passes them to
 * createDialog and shows the result. createDialog adds the header, content and footer, and
 * attaches the click and dismiss listeners. It returns the dialog without showing it.
 * showTitledDialog builds a one-button variant with a required title and shows it at once.
 */
package app.image.util

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.welbelix.supermancall.R

object DialogHelper2 {
    fun showConfirmDialog(
        context: Context,
        title: String? = "温馨提示",
        content: String = "确定进行操作吗？",
        cancelText: String? = "取消",
        confirmText: String? = "确定",
        onConfirm: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
        cancelable: Boolean = true,
        onDismiss: (() -> Unit)? = null
    ): DialogPlus {
        // 按钮回调先关闭对话框再执行调用方的回调
        var dialog: DialogPlus? = null
        // The lambdas capture the dialog variable, which is still null while createDialog runs. It
        // holds the built dialog before any button can be tapped, so dismiss reaches the right
        // instance.
        dialog = createDialog(
            context,
            title,
            content,
            cancelText,
            confirmText,
            {
                dialog?.dismiss()
                onConfirm?.invoke()
            },
            {
                dialog?.dismiss()
                onCancel?.invoke()
            },
            cancelable,
            onDismiss
        )
        dialog.show()
        return dialog
    }

    fun createDialog(
        context: Context,
        title: String?,
        content: String,
        cancelText: String?,
        confirmText: String?,
        onConfirm: (() -> Unit)?,
        onCancel: (() -> Unit)?,
        cancelable: Boolean,
        onDismiss: (() -> Unit)?
    ): DialogPlus {
        // Converts 320 dp to pixels, rounded to the nearest pixel. At density 1.333 this is 426.56
        // + 0.5 = 427.06, which becomes 427.
        val width = (context.resources.displayMetrics.density * 320 + 0.5f).toInt()
        val builder = DialogPlus.newDialog(context)
            .setGravity(Gravity.CENTER)
            .setContentWidth(width)
            .setCancelable(cancelable)
            .setContentBackgroundResource(2131230927)
        val contentView = View.inflate(
            context,
            R.layout.test_dialog_default_content,
            null
        )
        contentView.findViewById<TextView>(R.id.dialog_content).text = content
        builder.setContentHolder(ViewHolder(contentView))

        // A null title leaves the dialog without a header, so the content sits at the top.
        if (title != null) {
            val titleView = View.inflate(context, R.layout.test_dialog_default_title, null)
            titleView.findViewById<TextView>(R.id.dialog_title).text = title
            builder.setHeader(titleView)
        }

        // 有一个按钮存在时才显示按钮布局
        if (cancelText != null || confirmText != null) {
            val actionsView = View.inflate(
                context,
                R.layout.test_dialog_default_actions,
                null
            )
            val cancel = actionsView.findViewById<TextView>(R.id.dialog_cancel)
            val confirm = actionsView.findViewById<TextView>(R.id.dialog_confirm)
            val divider = actionsView.findViewById<View>(R.id.dialog_divider)

            cancel.text = cancelText
            confirm.text = confirmText
            // A missing label hides the divider along with that button, so a single button stands
            // alone. If both labels are null, this block is skipped and no footer is added.
            if (cancelText == null) {
                divider.visibility = View.GONE
                cancel.visibility = View.GONE
            }
            if (confirmText == null) {
                divider.visibility = View.GONE
                confirm.visibility = View.GONE
            }
            // Both callbacks go to one listener set on the whole dialog. Without a footer, no
            // click listener is set.
            builder.setFooter(actionsView).setOnClickListener(DualClickListener(onConfirm, onCancel))
        }

        // With a null onDismiss, no dismiss listener is registered.
        if (onDismiss != null) {
            builder.setOnDismissListener(CallbackHolder(onDismiss))
        }

        return builder.create()
    }

    fun showTitledDialog(
        context: Context?,
        title: String,
        content: String,
        confirm: String,
        onConfirm: (() -> Unit)?,
        cancelable: Boolean
    ): DialogPlus {
        // The context is force-unwrapped, so a null context throws here before any view is
        // inflated.
        val width = (context!!.resources.displayMetrics.density * 320 + 0.5f).toInt()
        val header = View.inflate(context, R.layout.test_dialog_default_title, null)
        val titleView = header.findViewById<TextView>(R.id.dialog_title)
        titleView.text = title
        val contentLayout = View.inflate(context, R.layout.test_dialog_default_content, null)
        val contentView = contentLayout.findViewById<TextView>(R.id.dialog_content)
        contentView.text = content

        // Uses the footer layout and sets only its confirm label; no cancel callback exists in
        // this variant.
        val footer = View.inflate(context, R.layout.test_dialog_default_footer, null)
        val buttonView = footer.findViewById<TextView>(R.id.dialog_confirm)
        buttonView.text = confirm
        val builder = DialogPlus.newDialog(context)
            .setHeader(header)
            .setContentHolder(ViewHolder(contentLayout))
            .setFooter(footer)
            .setGravity(Gravity.CENTER)
            .setContentWidth(width)
            .setCancelable(cancelable)
            .setContentBackgroundResource(2131230927)
            .setOnClickListener(DismissClickListener(onConfirm))
        // The dialog is shown before it is returned, as in showConfirmDialog.
        return builder.create().apply { show() }
    }
}
