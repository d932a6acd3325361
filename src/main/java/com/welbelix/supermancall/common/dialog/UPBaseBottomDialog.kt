package com.welbelix.supermancall.common.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.util.common.ToastUtil

/**
 * The app's dialog on the bottom edge, full width: its arguments reach getArgs before the view is
 * built, and confirm closes it only when doConfirm accepts.
 */
abstract class UPBaseBottomDialog<VDB : ViewDataBinding> : BaseCenterDialog<VDB>() {

    abstract fun getArgs(data: Bundle)

    abstract fun initViewModel()

    abstract fun doConfirm(): Boolean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { getArgs(it) }
        initViewModel()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.attributes = it.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
            }
        }
    }

    override fun onClickConfirm() {
        if (doConfirm()) {
            super.onClickConfirm()
        }
    }

    fun showShortToast(text: String) {
        ToastUtil.toast().show(text)
    }
}
