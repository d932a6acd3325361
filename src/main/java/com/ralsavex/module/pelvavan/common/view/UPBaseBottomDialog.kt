/*
 * Base for bottom-anchored dialogs that span the full width. It unpacks the fragment arguments
 * through getArgs and exposes the data binding as mBind. Cancel and close go to the parent's
 * handler first and then to the local hooks. Confirm is routed through doConfirm.
 */
package com.ralsavex.module.pelvavan.common.view

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

import com.ralsavex.module.pelvavan.R

abstract class UPBaseBottomDialog<out VDB: ViewDataBinding>: BaseDialogFragment(){

    override fun getStyle(): Int {
        return  R.style.module_check_spirit_dialog_style_bottom
    }

    /**
     * getArgs runs only when arguments were set, so subclasses never receive a null Bundle.
     */
    override fun initArguments() {
        val arguments = arguments
        if (arguments!=null) {
            getArgs(arguments)
        }
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    /**
     * The cast and getBind happen on first access and the result is cached, so reading mBind too
     * early fixes whatever getBind returned then.
     */
    val mBind: VDB by lazy {
        getBind() as VDB
    }

    abstract fun doConfirm(): Boolean
    fun doCancel(){

    }

    fun doClose() {

    }

    override fun onClickCancel() {
        super.onClickCancel()
        doCancel()
    }

    override fun onClickClose() {
        super.onClickClose()
        doClose()
    }
    /**
     * The parent's confirm handling runs only when doConfirm returns true. Returning false stops
     * that handling.
     */
    override fun onClickConfirm() {
        if (doConfirm()) super.onClickConfirm()
    }
    abstract fun getArgs(data: Bundle)

}
