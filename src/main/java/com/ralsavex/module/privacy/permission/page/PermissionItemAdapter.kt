/*
 * Builds the rows of the system-permission list. On first use, the values of
 * `ZZPrivacyUsageScene.permissionData` are grouped by `PermissionChecker2.groupDetails`, and each
 * group becomes one row. A row's text comes from the first detail in its group. A click gives the
 * constructor's listener both the row position and the whole group.
 */
package com.ralsavex.module.privacy.permission.page

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import app.permission2.PermissionChecker2
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.privacy.permission.PermissionDetail
import com.ralsavex.module.privacy.permission.R
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene

@NBSInstrumented
class PermissionItemAdapter(
    onItemClickListener: (Int, List<PermissionDetail>) -> Unit
) : RecyclerView.Adapter<PermissionItemViewHolder>() {

    // item 使用的权限列表
    val permissions: Array<List<PermissionDetail>> by lazy {
        // The `lazy` block runs only once, so later changes to `permissionData.value` never reach
        // this adapter or its item count.
        PermissionChecker2.groupDetails(ZZPrivacyUsageScene.permissionData.value.values.toList().toTypedArray())
    }

    // item 点击回调
    private val onItemClick: (Int) -> Unit by lazy {
        { position: Int ->
            onItemClickListener(position, permissions[position])
        }
    }

    override fun getItemCount(): Int {
        return permissions.size
    }

    override fun onBindViewHolder(holder: PermissionItemViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        // Only row 0 hides its divider line. `INVISIBLE` keeps the line's space, so all rows share
        // the same height.
        holder.permissionLine?.isInvisible = position == 0
        // Each group must be non-empty, because `first()` throws on an empty list.
        holder.permissionName?.text = permissions[position].first().settingDesc
        holder.permissionDescription?.text = permissions[position].first().description
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PermissionItemViewHolder {
        return PermissionItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.privacy_adapter_permission_item, parent, false),
            onItemClick
        )
    }

}
