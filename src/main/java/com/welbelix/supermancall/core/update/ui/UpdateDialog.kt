/*
 * Shows a fragment dialog that offers an app update in one of two modes: a downloaded package that
 * is ready to install, or a new version that still has to be fetched. newInstance puts the
 * VersionInfo and the downloaded flag into the arguments. onCreate reads them back and sets
 * whether the dialog can be cancelled. onViewCreated then fills in the texts and wires the buttons
 * to whichever listener fields the caller assigned. The confirm buttons only notify their listener
 * and leave closing the dialog to the caller.
 */
package com.welbelix.supermancall.core.update.ui

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.welbelix.supermancall.R
import com.welbelix.supermancall.core.update.model.VersionInfo
import com.welbelix.supermancall.databinding.DialogUpdateBinding

class UpdateDialog : DialogFragment() {
    private var binding: DialogUpdateBinding? = null
    /**
     * Assigned in onCreate from the arguments and read in onViewCreated.
     */
    private lateinit var versionInfo: VersionInfo

    private var isDownloaded: Boolean = false
    private var forceUpdate = false

    /**
     * Exposed as plain public fields so Java callers can set them after newInstance. They are not
     * stored in the arguments Bundle.
     */
    @JvmField
    var updateListener: UpdateActionListener? = null
    @JvmField
    var installListener: InstallListener? = null
    @JvmField
    var cancelListener: CancelListener? = null

    interface UpdateActionListener {
        fun onDismiss()
        fun onUpdate()
    }

    interface InstallListener {
        fun onInstall()
        fun onLater()
    }

    interface CancelListener {
        fun onCancel()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            versionInfo: VersionInfo,
            isDownloaded: Boolean
        ): UpdateDialog {
            val dialog = UpdateDialog()
            // The values go through the arguments so that they survive the fragment being
            // recreated.
            dialog.arguments = bundleOf(
                "version_info" to versionInfo,
                "is_downloaded" to isDownloaded
            )
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.UpdateDialogTheme)
        
        // 从arguments中恢复数据
        arguments?.let { args ->
            versionInfo = args.getParcelable("version_info") ?: run {
                // Without a parcelled VersionInfo, the dialog closes itself and returns before
                // reading the flag.
                dismiss()
                return
            }
            isDownloaded = args.getBoolean("is_downloaded", false)
            forceUpdate = versionInfo.forceUpdate
        }
        
        // A forced update blocks both the back press and taps outside the dialog.
        isCancelable = !forceUpdate
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_update, container, false)
        binding = DialogUpdateBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here so that the binding does not keep the destroyed view hierarchy alive.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.attributes = window.attributes.apply {
                // Uses 90% of the screen width, so 1080 px gives 972 px.
                width = (resources.displayMetrics.widthPixels * 0.9).toInt()
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 设置更新内容
        binding!!.versionText.text  = versionInfo.updateContent

        // Downloaded mode: "later" notifies installListener and closes the dialog, while "install"
        // only notifies it.
        if (isDownloaded) {
            binding!!.contentText .text = "有新版本啦"
            binding!!.titleText.text = "我们已经为您准备好了安装包，是否点击安装？（免流量）"
            
            binding!!.cancelButton.text = "残忍拒绝"
            binding!!.cancelButton.setOnClickListener {
                installListener?.onLater()
                dismiss()
            }

            binding!!.confirmButton.text = "立即安装"
            binding!!.confirmButton.setOnClickListener {
                installListener?.onInstall()
            }
        } else {
            binding!!.contentText .text = "版本更新"
            binding!!.titleText.text = "上门超人有新版本了，快去下载吧。"
            
            // In a forced update the cancel button is hidden, and with isCancelable set to false,
            // "update" is the only way forward.
            if (forceUpdate) {
                binding!!.cancelButton.visibility = View.GONE
            } else {
                binding!!.cancelButton.text = "下次再说"
                binding!!.cancelButton.setOnClickListener {
                    updateListener?.onDismiss()
                    dismiss()
                }
            }

            binding!!.confirmButton.text = "马上更新"
            binding!!.confirmButton.setOnClickListener {
                updateListener?.onUpdate()
            }
        }
    }

    /**
     * Runs when the dialog is cancelled by a back press or an outside tap, which cannot happen
     * during a forced update. dismiss() does not call it.
     */
    override fun onCancel(dialog: DialogInterface) {
        cancelListener?.onCancel()
    }
}
