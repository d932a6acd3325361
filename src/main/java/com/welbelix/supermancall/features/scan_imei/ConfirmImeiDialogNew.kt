/*
 * Bottom dialog that shows an IMEI in an editable field, focuses the field with the cursor at its
 * end, and on confirm posts the edited text to imeiLiveData of the activity-scoped view model.
 * Closing posts true to closeLiveData and dismisses, and the dialog is made non-cancelable. The
 * value read in setupView comes from getArgs.
 */
package com.welbelix.supermancall.features.scan_imei

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.util.common.ToastUtil
import com.welbelix.supermancall.R
import com.ralsavex.module.pelvavan.common.view.UPBaseBottomDialog
import com.welbelix.supermancall.databinding.DialogConfirmImeiBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConfirmImeiDialogNew: UPBaseBottomDialog<DialogConfirmImeiBinding>() {

    companion object{
        const val initialIndex = 0
    }
    private lateinit var mImei: String
    lateinit var mState: DorviMexViewModel
    override fun getLayoutId(): Int  = R.layout.dialog_confirm_imei

    override fun initViewModel() {
        mState = getActivityScopeViewModel(DorviMexViewModel::class.java)
    }

    override fun getHeight(): Int = ToastUtil.getInstance().dpToPx(272f)


    override fun getArgs(data: Bundle) {
        // A missing "imei" key yields an empty string, so mImei is always initialised.
        mImei = data.getString("imei", "")
    }
    override fun setupView() {
        mBind.setTitle("")
        isCancelable = false
        mBind.setImei(mImei)

        // Focus and cursor placement are dispatched to the main thread to run after the current
        // setup pass, with the cursor placed after the last character.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main){
            mBind.imeiInput.requestFocus()
            mBind.imeiInput.setSelection(mBind.imeiInput.length())
        }
        mBind.setItem(dialogClickProxy)

        mBind.setHandler(closeClickProxy)
    }


    override fun doConfirm(): Boolean {

        // The text is sent as typed, without trimming or validation; postValue delivers it to
        // observers asynchronously on the main thread.
        mState.imeiLiveData.postValue(mBind.imeiInput.text.toString())
        return true
    }

    override fun onClickClose() {
        mState.closeLiveData.postValue(true)
        dismissAllowingStateLoss()
    }
}
