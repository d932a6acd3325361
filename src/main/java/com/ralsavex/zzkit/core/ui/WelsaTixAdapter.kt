/*
 * Shows a tree of kits as a flat RecyclerView list in which group rows expand and collapse in
 * place. The items list holds the visible rows in order. addKits builds it by descending into
 * pinned groups, and a click on a group row inserts that group's direct children after it or
 * removes all of its descendants. The KitType ordinal is the view type, so it chooses both the
 * layout in onCreateViewHolder and the bind method in onBindViewHolder. Clicking a kit that is not
 * a group calls its onAttach, and a plugin kit also closes the hosting activity.
 */
package com.ralsavex.zzkit.core.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.zzkit.core.R
import com.ralsavex.zzkit.core.kit.KitType
import com.ralsavex.zzkit.core.view.SwitchView

import app.welsatix.kit.BaseKit
import app.welsatix.kit.KitGroup
import app.welsatix.search.SwitchClickListener

@NBSInstrumented
open class WelsaTixAdapter(val context: Context) :
    RecyclerView.Adapter<WelsaTixAdapter.BaseViewHolder>() {

    /**
     * Indent step in pixels: 15 dp scaled by the screen density and truncated. For example,
     * density 2.75 gives 41 px, and setIndentLevel then pads by (depth + 1) steps.
     */
    var indentWidth = (context.resources.displayMetrics.density * 15).toInt()

    /**
     * Visible rows in display order, with each pinned group followed by its visible descendants.
     * Every position lookup and every notify call depends on this order.
     */
    var items = arrayListOf<BaseKit>()

    /**
     * 缓存已经调用过[BaseKit.bindAdapter]的item的position
     */
    val boundPositions: MutableMap<Int, Int> = HashMap()

    /**
     * Appends kits depth-first and descends only into pinned groups. It sends no adapter
     * notification, so the caller must refresh the list after a change.
     */
    fun addKits(kits: List<BaseKit>) {
        for (kit in kits) {
            items.add(kit)
            if (kit is KitGroup && kit.pinned) {
                addKits(kit.children)
            }
        }
    }

    /**
     * Counts the rows a kit spans: the kit itself, plus the rows of each child when the kit is a
     * pinned group. For example, a pinned group holding leaf A and a pinned group B with two
     * leaves gives 1 + 1 + (1 + 2) = 5. Null gives 0.
     */
    fun countRows(kit: BaseKit?): Int {
        if (null == kit) {
            return 0
        }
        var count = 1
        if (kit is KitGroup && kit.pinned && kit.children.size > 0) {
            for (item in kit.children) {
                count += countRows(item)
            }
        }
        return count
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A kit with no type maps to UNKNOW, and onCreateViewHolder inflates that as a plain text row.
     */
    override fun getItemViewType(position: Int): Int {
        val baseKit = items[position]
        val type = baseKit.type
        return type?.ordinal ?: KitType.UNKNOW.ordinal
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        val baseKit = items[position] ?: return
        val kitType = baseKit.type
        // 分组直接绑定，其它kit在该位置首次绑定时调用bindAdapter
        if (kitType == KitType.GROUP) {
            bindGroup(holder as GroupViewHolder, baseKit)
        } else {
            // Keyed by position index, storing the identity of the kit bound there, so bindAdapter
            // runs again whenever a different kit occupies that index.
            val kitId = System.identityHashCode(baseKit)
            // Entries are never removed. After rows are inserted or removed, a kit that moves to a
            // different index has bindAdapter called again at its new index.
            if (boundPositions[position] != kitId) {
                baseKit.bindAdapter(this, position)
                boundPositions[position] = kitId
            }
            // Any other kit type gets only the bindAdapter call, with no view binding.
            if (kitType == KitType.MORE) {
                bindMore(holder as MoreViewHolder, baseKit)
            } else if (kitType == KitType.SWITCH) {
                bindSwitch(holder as SwitchViewHolder, baseKit)
            } else if (kitType == KitType.TEXT) {
                bindText(holder, baseKit)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder
        if (viewType == KitType.GROUP.ordinal) {
            viewHolder = GroupViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.qa_item_layout_kit_group, parent, false)
            )
        } else if (viewType == KitType.MORE.ordinal) {
            viewHolder = MoreViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.qa_item_layout_kit_more, parent, false)
            )
        } else if (viewType == KitType.SWITCH.ordinal) {
            viewHolder = SwitchViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.qa_item_layout_kit_switch, parent, false)
            )
        } else if (viewType == KitType.TEXT.ordinal) {
            viewHolder = BaseViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.qa_item_layout_kit_text, parent, false)
            )
        } else {
            viewHolder = BaseViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.qa_item_layout_kit_text, parent, false)
            )
        }
        return viewHolder
    }

    open fun bindText(holder: BaseViewHolder, item: BaseKit) {
        holder.title.text = if (!item.summary.isNullOrEmpty()) {
            item.summary
        } else {
            item.name
        }
        holder.setIndentLevel(item.depth)
    }

    open fun bindMore(holder: MoreViewHolder, item: BaseKit) {
        bindText(holder, item)
        holder.icon.setImageResource(item.iconRes)
        holder.setIndentLevel(item.depth)
    }

    open fun bindSwitch(holder: SwitchViewHolder, item: BaseKit) {
        bindText(holder, item)
        holder.icon.setImageResource(item.iconRes)
        holder.switchView.isChecked = item.isDefaultEnabled
        holder.setIndentLevel(item.depth)
    }

    open fun bindGroup(holder: GroupViewHolder, kit: BaseKit) {
        val group = kit as KitGroup
        // The title shows the number of direct children, so a group named Net with 3 children
        // reads Net(3). The icon's selected state follows pinned, which means expanded.
        holder.title.text = "${group.name}(${group.children.size})"
        holder.icon.isSelected = group.pinned
        holder.setIndentLevel(group.depth)
    }

    inner class GroupViewHolder(item: View) : BaseViewHolder(item) {
        val icon: ImageView = item.findViewById(R.id.item_debug_kit_group_icon)
    }

    inner class MoreViewHolder(item: View) : BaseViewHolder(item) {
        val icon: ImageView = item.findViewById(R.id.item_debug_kit_icon)
        val label: TextView = item.findViewById(R.id.item_debug_kit_group)
        val arrow: ImageView = item.findViewById(R.id.item_debug_kit_arrow)
    }

    @NBSInstrumented
    inner class SwitchViewHolder(item: View) : BaseViewHolder(item) {
        val icon: ImageView = item.findViewById(R.id.item_debug_kit_icon)
        val label: TextView = item.findViewById(R.id.item_debug_kit_group)
        @JvmField val switchView: SwitchView = item.findViewById(R.id.item_debug_kit_switch)

        /**
         * This block runs after BaseViewHolder's init block, so SwitchClickListener replaces the
         * holder as the row's click listener. Toggling the switch itself goes through
         * SwitchCheckListener.
         */
        init {
            switchView.setOnCheckedChangeListener(
                SwitchCheckListener(
                    this@WelsaTixAdapter,
                    this
                )
            )
            item.setOnClickListener(SwitchClickListener(this))
        }
    }

    @NBSInstrumented
    open inner class BaseViewHolder(item: View) : RecyclerView.ViewHolder(item),
        View.OnClickListener {
        var title: TextView = item.findViewById(R.id.item_debug_kit_name)

        init {
            item.setOnClickListener(this)
        }

        /**
         * Changes only the left padding; top, right and bottom keep their current values.
         */
        internal fun setIndentLevel(level: Int) {
            itemView.setPadding(
                (level + 1) * indentWidth,
                itemView.paddingTop,
                itemView.paddingRight,
                itemView.paddingBottom
            )
        }

        override fun onClick(v: View?) {
            NBSActionInstrumentation.onClickEventEnter(v)
            // adapterPosition is NO_POSITION (-1) while a row is being removed or is not yet laid
            // out. getOrNull then returns null and the click is ignored.
            val position = adapterPosition
            val kit = items.getOrNull(position)
            if (kit != null) {
                if (kit is KitGroup) {
                    if (kit.pinned) {
                        // Counted before collapse, because collapse clears pinned and countRows
                        // would then return 1 for the group.
                        val childrenCount = countRows(kit) - 1
                        collapse(kit)
                        // Rebinds the group row so its icon shows the new pinned state.
                        notifyItemChanged(position)
                        notifyItemRangeRemoved(position + 1, childrenCount)
                    } else if (kit.children.size > 0) {
                        kit.pinned = true
                        notifyItemChanged(position)
                        items.addAll(position + 1, kit.children)
                        notifyItemRangeInserted(position + 1, kit.children.size)
                    }
                } else {
                    kit.onAttach(context)
                    //kit点击后需要关闭时，结束DebugKitActivity
                    if (kit.isPluginKit) {
                        val ctx = context
                        if (ctx is WelsaTixActivity) {
                            ctx.finish()
                        }
                    }
                }
            }
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    /**
     * Clears pinned and removes the group's children from items, then recurses into each child, so
     * the rows of expanded subgroups are removed as well. A kit that is not a group is left alone.
     * It sends no notification; onClick does that with the count it took beforehand.
     */
    fun collapse(kit: BaseKit) {
        if (kit !is KitGroup) return
        kit.pinned = false
        val children = kit.children
        items.removeAll(children)
        for (item in children) {
            collapse(item)
        }
    }
}
