/*
 * A dialog for choosing one role from a list. newInstance puts the roles in the arguments bundle,
 * and getArgs reads them back. setupView builds one radio button per role, and doConfirm maps the
 * checked button back to a role for onRoleSelected. The callback is not stored in the arguments,
 * so the caller must set it on the instance.
 */
package com.welbelix.supermancall.features.main

import android.graphics.Color
import android.os.Bundle

import androidx.appcompat.widget.AppCompatRadioButton

import com.welbelix.supermancall.R
import com.welbelix.supermancall.common.dialog.UPBaseBottomDialog
import com.welbelix.supermancall.core.user.Role
import com.welbelix.supermancall.databinding.DialogSwitchRoleBinding

import app.util.common.ToastUtil

class SwitchRoleDialog : UPBaseBottomDialog<DialogSwitchRoleBinding>() {

    var roles: List<Role>? = null
    var onRoleSelected: ((role: Role) -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(roles: ArrayList<Role>): SwitchRoleDialog = SwitchRoleDialog().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("roles", roles)
            }
        }
    }


    /**
     * Reads the list back under the same "roles" key that newInstance writes.
     */
    override fun getArgs(data: Bundle) {
        roles = data.getParcelableArrayList("roles")
    }

    override fun initViewModel() {
        //no-op
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_switch_role
    }

    override fun getHeight(): Int {
        return ToastUtil.dimension().dp2px(346f)
    }

    override fun setupView() {
        mBind.setTitle("切换角色")
        // With no roles there is nothing to pick, so it shows a toast and dismisses before any
        // buttons are built.
        if (roles.isNullOrEmpty()) {
            showShortToast("角色为空")
            dismiss()
            return
        }

        // Clearing first keeps buttons from doubling if setupView runs again.
        mBind.roleGroup.removeAllViews()
        val margin = ToastUtil.dimension().dp2px(8f)
        roles?.forEachIndexed { index, role ->
            // the button id is the role's index, read back in doConfirm
            val radioBtn = AppCompatRadioButton(context).apply {
                setBackgroundColor(Color.TRANSPARENT)
                setButtonDrawable(R.drawable.selector_role_radio)
                setPadding(margin, 0, 0, 0)
                text = role.modelName
                setTextColor(Color.BLACK)
                height = ToastUtil.dimension().dp2px(48f)
                id = index
            }
            mBind.roleGroup.addView(radioBtn)
        }

        mBind.setRoleType(closeClickProxy)
        mBind.setRole(dialogClickProxy)
    }

    override fun doConfirm(): Boolean {
        // RadioGroup returns -1 when no button is checked. getOrNull(-1) then gives null, so the
        // toast path runs and the dialog stays open by returning false.
        val index = mBind.roleGroup.checkedRadioButtonId
        val role = roles?.getOrNull(index)
        if (role == null) {
            showShortToast("请选择角色")
            return false
        }
        onRoleSelected?.invoke(role)
        return true
    }
}
