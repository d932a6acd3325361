/*
 * Bottom dialog that lists OCR-recognised serial-number candidates and lets the user pick one row.
 * On confirm it posts that row's text, edits included, to imeiLiveData of the shared view model.
 * selectedPos links the click listener, the adapter's row highlight and doConfirm. The list comes
 * from the "ocrList" argument and is empty when that argument is missing, and closing posts true
 * to closeLiveData and dismisses.
 */
package com.welbelix.supermancall.features.scan_imei

import android.os.Bundle
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.util.common.ToastUtil
import com.welbelix.supermancall.R
import com.ralsavex.module.pelvavan.common.view.UPBaseBottomDialog
import com.welbelix.supermancall.databinding.DialogConfirmSnBinding

class ConfirmSNResultListDialogNew: UPBaseBottomDialog<DialogConfirmSnBinding>() {

    companion object{
        const val initialIndex = 0
    }
    private lateinit var mOcrList: ArrayList<String>
    @JvmField
    var selectedPos = -1
    lateinit var mState: DorviMexViewModel
    override fun getLayoutId(): Int  = R.layout.dialog_confirm_sn

    override fun initViewModel() {
        mState = getActivityScopeViewModel(DorviMexViewModel::class.java)
    }

    override fun getHeight(): Int = ToastUtil.getInstance().dpToPx(372f)


    override fun getArgs(data: Bundle) {
        mOcrList = data.getStringArrayList("ocrList")?: arrayListOf()
    }
    override fun setupView() {
        mBind.setTitle("")
        mBind.setItem(dialogClickProxy)
        mBind.setHandler(closeClickProxy)
        mBind.snList.layoutManager = LinearLayoutManager(context)
        // The adapter receives a mutable copy of the argument list.
        val adapter = SnListAdapter(mOcrList.toMutableList())
        mBind.snList.adapter = adapter

        // The click only stores the position; the highlight and focus are applied in convert when
        // a row binds.
        adapter.setOnItemClickListener{_,_,pos->
            selectedPos = pos
        }
    }


    override fun doConfirm(): Boolean {
        // With no row chosen, it shows a toast and returns false without posting anything.
        if(selectedPos == -1){
            showShortToast("请选择")
            return false
        }
        // The text is read from the row's EditText rather than from mOcrList, so edits count; if
        // that row has no laid-out view holder, for example after it scrolls off screen, it
        // returns false.
        val sn = mBind.snList.findViewHolderForLayoutPosition(selectedPos)?.itemView?.findViewById<EditText>(R.id.txtSn)?.text?.toString()?:return false
        mState.imeiLiveData.postValue(sn)
        return true
    }

    override fun onClickClose() {
        mState.closeLiveData.postValue(true)
        dismissAllowingStateLoss()
    }

    inner class SnListAdapter(data: MutableList<String>?): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_confirm_sn, data){

        override fun convert(holder: BaseViewHolder, item: String) {
            // Highlight and focus go only to the row whose layout position equals selectedPos when
            // that row is bound.
            val selectedItemPos = holder.layoutPosition == selectedPos
            holder.itemView.isSelected = selectedItemPos
            val txtEditText = holder.getView<EditText>(R.id.txtSn)
            txtEditText.setText(item)
            if(selectedItemPos){
                txtEditText.setSelection(txtEditText.length())
                txtEditText.requestFocus()
            }

        }

    }

}
