/*
 * Binds each self-check item to a row of a quick-adapter list. Icon and title are always set; the
 * progress area, status icon, settings button and status text then follow the item's status. Each
 * status branch sets all three optional views, since rows are recycled and would otherwise keep
 * the previous item's state.
 */
package com.welbelix.supermancall.features.selfcheck

import android.graphics.Color
import android.widget.TextView
import app.selfcheck.ui.actions.IndexCallback
import app.selfcheck.ui.actions.ItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.supermancall.R

@NBSInstrumented
class SelfCheckListAdapter(
    val goSettingListener: IndexCallback,
    dataList: MutableList<SelfCheckAdapterItemBean>
) :
    BaseQuickAdapter<SelfCheckAdapterItemBean, BaseViewHolder>(
        R.layout.rv_item_self_check,
        dataList
    ) {
    override fun convert(holder: BaseViewHolder, item: SelfCheckAdapterItemBean) {
        holder.setImageResource(R.id.ivItemLeftIcon, item.resId)
        holder.setText(R.id.tvItemTitleText, item.title)
        item.run {
            // A status matching none of the four constants enters no branch, leaving the optional
            // views and status text as the recycled row last had them.
            when (status) {
                // 初始状态
                SelfCheckStatus.CHECK_STOP -> {
                    holder.setGone(R.id.llItemProgressRoot, true)
                    holder.setGone(R.id.ivItemRightStatusIcon, true)
                    holder.setGone(R.id.btGoSetting, true)
                    // Grey text with the default description is shared by the initial and running
                    // states; only the progress area differs.
                    holder.setTextColor(R.id.tvItemStatusText, Color.parseColor("#FF999999"))
                    holder.setText(R.id.tvItemStatusText, describeText)
                }
                // 正在检测
                SelfCheckStatus.CHECK_RUNNING -> {
                    // The progress area is shown here, while the other branches hide it with
                    // setGone, which also removes the space it takes.
                    holder.setVisible(R.id.llItemProgressRoot, true)
                    holder.setGone(R.id.ivItemRightStatusIcon, true)
                    holder.setGone(R.id.btGoSetting, true)
                    holder.setTextColor(R.id.tvItemStatusText, Color.parseColor("#FF999999"))
                    holder.setText(R.id.tvItemStatusText, describeText)
                }
                // 正常
                SelfCheckStatus.CHECK_OK -> {
                    holder.setVisible(R.id.ivItemRightStatusIcon, true)
                    holder.setGone(R.id.llItemProgressRoot, true)
                    holder.setGone(R.id.btGoSetting, true)

                    // Blue text with okText marks a passed check; the error branch uses red with
                    // errorText.
                    holder.setTextColor(R.id.tvItemStatusText, Color.parseColor("#FF006AF7"))
                    holder.setText(R.id.tvItemStatusText, okText)
                }
                // 异常
                SelfCheckStatus.CHECK_ERROR -> {
                    holder.setVisible(R.id.btGoSetting, true) // 前往开启
                    holder.setGone(R.id.llItemProgressRoot, true) // 进度条
                    holder.setGone(R.id.ivItemRightStatusIcon, true) // 右侧状态图标
                    holder.setTextColor(R.id.tvItemStatusText, Color.parseColor("#FFFF3333"))
                    holder.setText(R.id.tvItemStatusText, errorText)
                }
            }
        }

        // The listener is set on every bind, so a recycled row's button refers to the item shown
        // now, not an earlier one.
        holder.getView<TextView>(R.id.btGoSetting).setOnClickListener(ItemClickListener(this,item))
    }
}
