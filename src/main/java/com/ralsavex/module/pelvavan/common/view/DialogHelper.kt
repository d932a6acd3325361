package com.ralsavex.module.pelvavan.common.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.ralsavex.module.pelvavan.R
import com.ralsavex.module.pelvavan.common.utils.DisplayUtils

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnClickListener
import com.orhanobut.dialogplus.ViewHolder

object DialogHelper {
    /**
     * 展示确认框
     * @param context Context? 上下文
     * @param title String 标题
     * @param content String 内容
     * @param cancel String 取消
     * @param confirm String 确认
     * @param onCancel Function0<Unit> 点击取消回调
     * @param onConfirm Function0<Unit> 点击确认回调
     * @param cancelable Boolean 点击外边是否可取消
     * @return DialogPlus
     */
    fun showConfirmDialog(
        context: Context?,
        title: String = "温馨提示",
        content: String = "确定进行操作吗？",
        cancel: String = "取消",
        confirm: String = "确定",
        onCancel: (() -> Unit)? = null,
        onConfirm: (() -> Unit)? = null,
        cancelable: Boolean = true
    ): DialogPlus {
        // Width is 320dp converted to pixels, so it scales with screen density.
        val dp2px = DisplayUtils.dp2px(320f)

        val headerView = View.inflate(context, R.layout.module_check_spirit_com_dialog_header, null)
        headerView.findViewById<TextView>(R.id.tv_dialog_title).text = title

        val contentView =
            View.inflate(context, R.layout.module_check_spirit_com_dialog_content, null)
        contentView.findViewById<TextView>(R.id.tv_dialog_content).text = content

        val footerView = View.inflate(context, R.layout.module_check_spirit_com_dialog_footer, null)
        val tvCancel = footerView.findViewById<TextView>(R.id.tv_dialog_cancel)
        val tvConfirm = footerView.findViewById<TextView>(R.id.tv_dialog_confirm)
        tvCancel.text = cancel
        tvConfirm.text = confirm


        val builder = DialogPlus.newDialog(context)
        builder.apply {
            setHeader(headerView)
            // Content view is wrapped before being handed to the builder; header and footer are
            // passed as they are.
            setContentHolder(ViewHolder(contentView))
            setFooter(footerView)
            setGravity(Gravity.CENTER)
            contentParams.width = dp2px
            // cancelable is passed through as given; the KDoc says it controls whether tapping
            // outside cancels.
            setCancelable(cancelable)
            setContentBackgroundResource(R.drawable.module_check_spirit_com_dialog_bg)

            // Dispatch is by view id. Clicks on any view other than the two footer buttons are
            // ignored.
            setOnClickListener(OnClickListener { dialog, view ->
                when (view.id) {
                    R.id.tv_dialog_cancel -> {
                        // dialog.dismiss() is called before the callback, so the callback runs after
                        // that call on the dialog.
                        dialog.dismiss()
                        onCancel?.invoke()
                    }
                    R.id.tv_dialog_confirm -> {
                        dialog.dismiss()
                        onConfirm?.invoke()
                    }
                }


            })
        }
        val dialog = builder.create()
        // The dialog is returned after dialog.show() has been called on it, so callers may call
        // further methods on it.
        dialog.show()
        return dialog
    }

    /**
     * 展示输入框
     * @param context Context
     * @param title String 标题
     * @param hint String hint信息
     * @param cancel String 取消
     * @param confirm String 确认
     * @param onCancel Function0<Unit>? 取消
     * @param onConfirmInput Function1<String, Unit>? 确认，输出后的内容
     * @return DialogPlus
     */
    fun showInputDilaog(
        context: Context,
        title: String = "温馨提示",
        hint: String = "请输入内容",
        cancel: String = "取消",
        confirm: String = "确定",
        onCancel: (() -> Unit)? = null,
        onConfirmInput: ((String) -> Unit)? = null,
    ): DialogPlus {
        // 300dp converted to pixels, narrower than the confirm dialog's 320dp.
        val dp2px = DisplayUtils.dp2px(300f)
        val headerView = View.inflate(context, R.layout.module_check_spirit_com_dialog_header, null)
        headerView.findViewById<TextView>(R.id.tv_dialog_title).text = title

        val contentView =
            View.inflate(context, R.layout.module_check_spirit_com_dialog_input, null)

        val inputEdit = contentView.findViewById<TextView>(R.id.edit_dialog_input)
        inputEdit.hint = hint

        val footerView = View.inflate(context, R.layout.module_check_spirit_com_dialog_footer, null)
        val tvCancel = footerView.findViewById<TextView>(R.id.tv_dialog_cancel)
        val tvConfirm = footerView.findViewById<TextView>(R.id.tv_dialog_confirm)
        tvCancel.text = cancel
        tvConfirm.text = confirm


        val builder = DialogPlus.newDialog(context)
        builder.apply {
            setHeader(headerView)
            setContentHolder(ViewHolder(contentView))
            setFooter(footerView)
            setGravity(Gravity.CENTER)
            contentParams.width = dp2px
            setContentBackgroundResource(R.drawable.module_check_spirit_com_dialog_bg)

            setOnClickListener(OnClickListener { dialog, view ->
                when (view.id) {
                    R.id.tv_dialog_cancel -> {
                        dialog.dismiss()
                        onCancel?.invoke()
                    }
                    R.id.tv_dialog_confirm -> {
                        dialog.dismiss()
                        // Text is read when confirm is clicked, so it is what the user typed,
                        // possibly empty.
                        onConfirmInput?.invoke(inputEdit.text.toString())
                    }
                }


            })
        }
        val dialog = builder.create()
        dialog.show()
        return dialog
    }
}
