/*
 * Builds a dialog that lists the payload's permission details in groups, one row per group with a
 * name, description and switch. Each switch is stored in switchViews under its group, so
 * commitSwitchStates can copy each switch's on/off value into payload.permissionStates for every
 * permission in that group. onCreateView must run first; until then the map is empty and
 * commitSwitchStates writes nothing. newInstance sets the config before the dialog is shown.
 */
package com.ralsavex.module.privacy.permission.common

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.privacy.permission.PermissionDetail
import com.ralsavex.module.privacy.permission.R
import app.permission2.PermissionChecker2
import privacy.permission.dialog.CancelClickListener
import privacy.permission.dialog.ConfirmClickListener
import privacy.permission.dialog.PermissionDialogConfig
import privacy.permission.dialog.PermissionRequestState

/**
 * 场景内权限申请dialog
 */

@NBSInstrumented
class MultiPermissionRequestDialog : BaseDialogFragment<PermissionRequestState>() {

    /**
     * Keys are whole groups compared by list content, so two equal groups share one entry and the
     * later switch replaces the earlier.
     */
    val switchViews = mutableMapOf<List<PermissionDetail>, PrivacySwitchView>()

    fun commitSwitchStates() {
        // With an empty map nothing is read; otherwise a null payload throws at the !! below.
        val state = dialogParam.payload
        switchViews.forEach { (details, switchView) ->
            val isOpen = switchView.isChecked
            details.forEach { detail ->
                state!!.permissionStates[detail.permission] = isOpen
            }
        }
    }

    @SuppressLint("InflateParams", "SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.privacy_dialog_request_scene_permission, container, false)
        val permissionState = dialogParam.payload
        // set title
        val tvDialogTitle = view.findViewById<TextView>(R.id.privacy_dialog_title_text)
        tvDialogTitle.text = dialogParam.title
        // set content
        val tvDialogContent = view.findViewById<TextView>(R.id.privacy_dialog_content_text)
        tvDialogContent.text = dialogParam.message
        // set permission
        val llDialogPermissionItems = view.findViewById<LinearLayout>(R.id.privacy_dialog_content_list)
        // requireNoNulls throws if any detail in the list is null.
        val permissionIds = PermissionChecker2.groupDetails(permissionState?.details?.requireNoNulls())
        permissionIds.forEachIndexed { index, permissions ->
            val itemView = inflater.inflate(R.layout.privacy_view_request_scene_permission_item, null)
            val tvPermissionName = itemView.findViewById<TextView>(R.id.permission_name)
            // A row is named after its group's first detail, and the platform label for that
            // detail's permission is used when the name is empty.
            var permissionName = permissions.first().name
            if (permissionName.isEmpty()) {
                permissionName = PermissionChecker2.getPermissionLabel(
                    tvPermissionName.context, permissions.first().permission
                )
            }
            tvPermissionName.text = permissionName
            // The name view must sit in a ConstraintLayout or this cast throws. Rows after the
            // first get an 8dp top margin, for example (3.0 * 8).toInt() = 24px at density 3.0.
            val layoutParams = tvPermissionName.layoutParams as ConstraintLayout.LayoutParams
            // 通过cl控制间距
            layoutParams.topMargin = if (index > 0) {
                (tvPermissionName.resources.displayMetrics.density * 8).toInt()
            } else {
                0
            }
            // 显示分割线
            itemView.findViewById<View>(R.id.permission_line).visibility = if (index > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // 设置switch
            val switchView = itemView.findViewById<PrivacySwitchView>(R.id.permission_switch)
            // Every switch starts on, so confirming without changes commits true for every listed
            // permission.
            switchView.isChecked = true
            // The switch shows only when the payload is selectable. The payload must be non-null
            // whenever there is at least one group.
            switchView.visibility = if (permissionState!!.selectable) { View.VISIBLE } else { View.GONE }
            // Registers the switch so commitSwitchStates can later read it for this group.
            switchViews[permissions] = switchView

            // 描述
            itemView.findViewById<TextView>(R.id.permission_description).text = permissions.first().description
            llDialogPermissionItems.addView(itemView)
        }
        // content suffix
        val tvDialogContentSuffix = view.findViewById<TextView>(R.id.privacy_dialog_content_text_suffix)
        tvDialogContentSuffix.text = permissionState?.title
        // TextUtils.isEmpty treats a null payload or null title the same as an empty one and hides
        // the suffix.
        tvDialogContentSuffix.visibility = if (TextUtils.isEmpty(permissionState?.title)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // set button
        val btnCancel = view.findViewById<TextView>(R.id.privacy_dialog_operate_one_btn)
        // Null items leaves both buttons without text, and fewer than two items makes one of these
        // lookups throw.
        btnCancel.text = dialogParam.items?.get(0)
        btnCancel.setOnClickListener(CancelClickListener(this))
        val btnConfirm = view.findViewById<TextView>(R.id.privacy_dialog_operate_two_btn)
        btnConfirm.text = dialogParam.items?.get(1)
        btnConfirm.setOnClickListener(ConfirmClickListener(this))
        return view
    }

    companion object {

        const val defaultIndex = 0

        /**
         * Replaces the default config so that show and onCreateView read the caller's title,
         * message, items and payload.
         */
        fun newInstance(dialogParam: PermissionDialogConfig<PermissionRequestState>): MultiPermissionRequestDialog {
            return MultiPermissionRequestDialog().apply {
                this.dialogParam = dialogParam
            }
        }
    }
}
