/*
 * Lists usage scenes as switch rows. Each row is a mutable list of (scene, permission item,
 * enabled) triples and is drawn from its first triple. Toggling a row writes the new state into
 * every triple of that row, saves each one through `ZZPrivacyUsageScene.insertOrUpdate`, then
 * dispatches a single event. The intercept callback shows a prompt and returns `true` until the
 * caller sets `settingsOpened`.
 */
package com.ralsavex.module.privacy.permission.page

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import app.permission2.PermissionItem2
import privacy.permission.dialog.PermissionAction
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.privacy.permission.R
import com.ralsavex.module.privacy.permission.UsageScene
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import com.ralsavex.module.privacy.permission.common.PermissionEventBus

@NBSInstrumented
class PermissionSceneAdapter(
    val context: Context, val scenes: Array<out MutableList<Triple<UsageScene, PermissionItem2, Boolean>>>
) : RecyclerView.Adapter<PermissionSceneViewHolder>() {

    /**
     * Example: the row `[(A,p1,false),(A,p2,false)]` switched on becomes
     * `[(A,p1,true),(A,p2,true)]` and makes two `insertOrUpdate` calls. It then dispatches
     * `Triple(A,[p1,p2],true)`; the flag is read from the first triple after the update, so it
     * equals `checked`.
     */
    val onCheckedChangeListener: (Int, Boolean) -> Unit by lazy {
        { position: Int, checked: Boolean ->
            scenes[position]
                .forEachIndexed { i, data ->
                    scenes[position][i] = Triple(data.first, data.second, checked)
                    // Replacing an element by index is not a structural change, so writing back
                    // while iterating over the same list is allowed.
                    ZZPrivacyUsageScene.insertOrUpdate(data.first, data.second, checked)
                }
            scenes[position].first().let {
                PermissionEventBus.dispatch(
                    PermissionAction.SceneAction(
                        "scene_permission_page_switch_changed",
                        Triple(it.first, scenes[position].map { it.second }, it.third)
                    )
                )
            }
        }
    }

    /**
     * Starts as `false`. Nothing in this adapter sets it, so the owner must flip it to stop the
     * prompt.
     */
    var settingsOpened: Boolean = false

    val onInterceptListener: (Int) -> Boolean by lazy {
        { position: Int ->
            if (!settingsOpened) {
                // The toast names the permission of the row's first triple, via
                // `convertToDetail().name`.
                Toast.makeText(
                    context,
                    "请先点击上方的“去设置”，打开${scenes[position].first().second.convertToDetail().name}的系统权限",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Returns `true` exactly when the toast was shown.
            !settingsOpened
        }
    }

    override fun getItemCount(): Int {
        return scenes.size
    }

    override fun onBindViewHolder(holder: PermissionSceneViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        holder.lineView?.isInvisible = position == 0
        holder.nameView?.text = scenes[position].first().first.name
        holder.descriptionView?.text = scenes[position].first().second.description
        // The switch shows on if any triple is enabled. A mixed row therefore appears on, and
        // toggling it off disables every triple in the row.
        holder.switchView?.isChecked = scenes[position].any { it.third }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): PermissionSceneViewHolder {
        return PermissionSceneViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.privacy_adapter_permission_scene_item, parent, false),
            onCheckedChangeListener, onInterceptListener
        )
    }

}
