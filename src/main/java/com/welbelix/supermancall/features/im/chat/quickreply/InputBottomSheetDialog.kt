/*
 * Bottom sheet where the user types a new quick reply phrase. Input is capped at maxLength
 * characters and a counter shows the current length. The QuickReplyViewModel comes from the
 * activity scope, so it is shared with the activity and its other fragments. The send button
 * passes the binding, that view model and this dialog to SendReplyClickListener, and the close
 * button goes through DismissInputDialogListener.
 */
package com.welbelix.supermancall.features.im.chat.quickreply

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.chat.quickreply.DismissInputDialogListener
import app.chat.quickreply.SendReplyClickListener
import app.text.util.StringHelper
import app.util3.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.supermancall.databinding.DialogInputQuickReplyBinding

/**
 *  输入框
 */
@NBSInstrumented
class InputBottomSheetDialog : BottomSheetDialogFragment() {
  companion object {
    const val initialValue = 0
  }

  /**
   * Limit enforced by the text watcher and also shown as the counter's denominator.
   */
  private val maxLength = 30

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return super.onCreateDialog(savedInstanceState).apply {
      // Tapping outside the sheet does not cancel it.
      setCanceledOnTouchOutside(false)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val viewModel = ViewModelProvider(requireActivity()).get(QuickReplyViewModel::class.java)

    // Inflated without a parent, and the returned root becomes the dialog's content.
    val binding = DialogInputQuickReplyBinding.inflate(inflater, null, false).apply {

      editText.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
          s ?: return

          // Pasting 35 characters keeps the first 30 and shows a tip. Changing s inside
          // afterTextChanged runs this watcher once more, and that second pass sees 30 characters,
          // so it only updates the counter.
          if (s.length > maxLength) {
            s.replace(maxLength, s.length, "")
            AppUtils.showTipDialog("常用语不能说太长哦~", null, 1)
          }

          // Counter reads as (length/max), for example (12/30).
          inputCount.text = StringHelper.newBuilderChar('(')
              .append(s.length)
              .append('/')
              .append(maxLength)
              .append(')')
              .toString()
        }

      })

      btnClose.setOnClickListener(DismissInputDialogListener(this@InputBottomSheetDialog))
      sendText.setOnClickListener(
          SendReplyClickListener(
              this,
              viewModel,
              this@InputBottomSheetDialog
          )
      )
    }

    return binding.root
  }

  override fun getTheme(): Int {
    return com.welbelix.supermancall.R.style.CommonBottomSheetTheme
  }

}
