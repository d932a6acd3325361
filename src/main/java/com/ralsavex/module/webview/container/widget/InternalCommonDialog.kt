/*
 * Shows a dialog with an optional title, message, up to two text buttons and a close button, all
 * driven by one DialogParams object. onCreateView inflates the layout, caches its views in the
 * public fields, hides empty texts and picks which buttons and separators to show from the count
 * and content of the button labels. Each button click reaches onClick, which runs the matching
 * listener from the parameters and then dismisses the dialog. show does nothing once the
 * FragmentManager is destroyed or has saved its state.
 */
package com.ralsavex.module.webview.container.widget

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RestrictTo
import androidx.fragment.app.FragmentManager

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.webview.lib.webcontainer.R

import app.util3.AppUtils
import app.webview.container.listeners.DialogParams

/**
 * 内置的普通型弹窗
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@NBSInstrumented
class InternalCommonDialog(private val commonParam: DialogParams<out Any?>) : InternalBaseDialogFragment(commonParam), View.OnClickListener {
    /**
     * 根Layout
     */
    var rootView: View? = null

    /**
     * 标题
     */
    var titleView: TextView? = null

    /**
     * 内容
     */
    var contentView: TextView? = null

    /**
     * 操作按钮l
     */
    var operateOneButton: TextView? = null

    /**
     * 操作按钮2
     */
    var operateTwoButton: TextView? = null

    /**
     * 取消按钮
     */
    var closeButton: ImageView? = null

    /**
     * 中间常规按钮分割线
     */
    var middleDivider: View? = null

    /**
     * 常规按钮上的线
     */
    var partLine: View? = null


    /**
     * 重写参数，收窄类型
     *
     * @return 弹窗参数
     */
    override fun getDialogParam(): DialogParams<out Any?> {
        // Returns the same object given to the base constructor, so the cancel, dismiss and button
        // listeners all come from one set of parameters.
        return commonParam
    }

    /**
     * A null or empty text hides the view with GONE, so it takes no space; any other text is set
     * and shown; a null view is skipped.
     */
    private fun setTextOrHide(view: TextView?, text: CharSequence?) {
        if (null != view) {
            if (TextUtils.isEmpty(text)) {
                view.visibility = View.GONE
            } else {
                view.text = text
                view.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Matches the clicked view by id; a click from any other view does nothing and leaves the
     * dialog open.
     */
    override fun onClick(v: View?) {
        val id: Int? = v?.id
        if (id == R.id.webcontainer_dialog_operate_one_btn) {
            try {
                commonParam.onLeftButtonClickListener?.onClick()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            // Runs after the listener's try/catch, so a throwing listener is only printed and the
            // dialog still closes; allowing state loss lets the dismiss go through after the host
            // has saved its state, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        } else if (id == R.id.webcontainer_dialog_operate_two_btn) {
            try {
                commonParam.onRightButtonClickListener?.onClick()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            dismissAllowingStateLoss()
        } else if (id == R.id.webcontainer_dialog_close_btn) {
            try {
                commonParam.onCloseButtonClickListener?.onClick()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            dismissAllowingStateLoss()
        }
    }

    /**
     * The !! calls below assume the layout holds every looked-up id; a missing view throws
     * NullPointerException before anything is shown.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.webcontainer_dialog_common, container, false)
        if (null != rootView) {
            titleView = rootView!!.findViewById(R.id.webcontainer_dialog_title_text)
            contentView = rootView!!.findViewById(R.id.webcontainer_dialog_content_text)
            operateOneButton = rootView!!.findViewById(R.id.webcontainer_dialog_operate_one_btn)
            operateTwoButton = rootView!!.findViewById(R.id.webcontainer_dialog_operate_two_btn)
            closeButton = rootView!!.findViewById(R.id.webcontainer_dialog_close_btn)
            middleDivider = rootView!!.findViewById(R.id.webcontainer_dialog_btn_middle_divider)
            partLine = rootView!!.findViewById(R.id.webcontainer_dialog_part_line)
        }
        operateOneButton!!.setOnClickListener(this)
        operateTwoButton!!.setOnClickListener(this)
        closeButton!!.setOnClickListener(this)
        //关闭按钮默认不显示
        closeButton!!.visibility = View.GONE
        setTextOrHide(titleView, commonParam.title)
        setTextOrHide(contentView, commonParam.message)
        // The label count selects the button layout: 0 hides both buttons and both lines, 1 shows
        // at most the left button, 2 decides by which labels are empty, and any other count leaves
        // the buttons as inflated.
        val buttonsSize: Int = AppUtils.sizeOf(commonParam.buttons)
        when (buttonsSize) {
            0 -> {
                //没有按钮名称，都隐藏
                operateOneButton!!.visibility = View.GONE
                operateTwoButton!!.visibility = View.GONE
                middleDivider!!.visibility = View.GONE
                partLine!!.visibility = View.GONE
            }
            // A single non-empty label puts the left button on the bottom background with the
            // divider hidden; an empty label hides the button as well, while the line above the
            // buttons stays visible.
            1 -> {
                //仅展示一个按钮的情况，展示的是左边一个按钮，右边按钮是不展示的
                operateTwoButton!!.visibility = View.GONE
                if (TextUtils.isEmpty(commonParam.buttons!![0])) {
                    operateOneButton!!.visibility = View.GONE
                    middleDivider!!.visibility = View.GONE
                } else {
                    operateOneButton!!.text = commonParam.buttons!![0]
                    operateOneButton!!.setBackgroundResource(R.drawable.webcontainer_dialog_bottom_button_background)
                    middleDivider!!.visibility = View.GONE
                }
            }
            // For example, labels ["", "OK"] hide the left button and show OK on the right with
            // the bottom background; two empty labels match no branch and leave both buttons as
            // inflated.
            2 -> if (TextUtils.isEmpty(commonParam.buttons!![0]) && !TextUtils.isEmpty(commonParam.buttons!![1])) {
                //左边是空的，仅有右边有按钮，那么显示右边的按钮
                operateOneButton!!.visibility = View.GONE
                operateTwoButton!!.text = commonParam.buttons!![1]
                operateTwoButton!!.setBackgroundResource(R.drawable.webcontainer_dialog_bottom_button_background)
                middleDivider!!.visibility = View.GONE
            } else if (!TextUtils.isEmpty(commonParam.buttons!![0]) && TextUtils.isEmpty(commonParam.buttons!![1])) {
                //和上面的情况反过来，右边是空的，左边有名称，那么显示左边的按钮
                operateOneButton!!.text = commonParam.buttons!![0]
                operateOneButton!!.setBackgroundResource(R.drawable.webcontainer_dialog_bottom_button_background)
                middleDivider!!.visibility = View.GONE
                operateTwoButton!!.visibility = View.GONE
            } else if (!TextUtils.isEmpty(commonParam.buttons!![0]) && !TextUtils.isEmpty(commonParam.buttons!![1])) {
                //左右都有按钮的情况
                operateOneButton!!.text = commonParam.buttons!![0]
                operateTwoButton!!.text = commonParam.buttons!![1]
            }
        }
        return rootView!!
    }

    /**
     * Showing commits a fragment transaction, which throws once state is saved and cannot run on a
     * destroyed manager, so such calls are only logged and dropped.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (manager.isDestroyed() || manager.isStateSaved()) {
            AppUtils.logWarn("CommonDialog.show() FragmentManager has been manager.isDestroyed:" + manager.isDestroyed() + " ,manager.isStateSaved:" + manager.isStateSaved())
            return
        }
        super.show(manager, tag)
    }
}
