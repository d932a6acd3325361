/*
 * Feeds a RecyclerView from the location list model held in state, with an optional single
 * permission-prompt row in front when the model asks for a position hint. Item count, view type
 * and binding all offset positions by that header count, so the prompt row and the location rows
 * stay aligned. Taps go through listener objects built with this adapter. When the last row is
 * attached, onReachBottom is invoked so the caller can load more. state is read on every call, so
 * replacing it must go together with notifying the adapter.
 */
package com.welbelix.supermancall.features.im.map.selectlocation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.location.adapter.LocationHeaderClickListener
import app.location.adapter.LocationInfo
import app.location.adapter.LocationItemClickListener
import app.location.adapter.LocationListModel
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.supermancall.databinding.ItemGeoAddressBinding
import com.welbelix.supermancall.databinding.ItemGeoAddressPermissionBinding

/**
 * Description: 地址列表适配器
 */
@NBSInstrumented
class LocationsAdapter(
    val onSelectLocation: (LocationInfo) -> Unit,
    val onReachBottom: () -> Unit,
    val onGrantPermissionClick: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning this does not refresh the list by itself; the caller must also notify the adapter,
     * and null means zero rows.
     */
    var state: LocationListModel? = null

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_NORMAL = 1
    }

    /**
     * With the hint shown, headerSize is 1, so only position 0 is the header; with it hidden,
     * headerSize - 1 is -1, which no position matches, so every row is a location.
     */
    override fun getItemViewType(position: Int): Int {
        val headerSize = permissionItemCount()
        return if (position == headerSize - 1) TYPE_HEADER else TYPE_NORMAL
    }

    class LocationsViewHolder(val binding: ItemGeoAddressBinding) :
        RecyclerView.ViewHolder(binding.root)

    class PermissionViewHolder(val binding: ItemGeoAddressPermissionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setGrantPermissionClickListener(listener: View.OnClickListener) =
            binding.messageText.setOnClickListener(listener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val view = ItemGeoAddressPermissionBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                val holder = PermissionViewHolder(view)
                // The listener is attached once when the holder is created, so rebinding the
                // holder later does not attach it again.
                holder.setGrantPermissionClickListener(LocationHeaderClickListener(this))
                return holder
            }

            else -> {
                val viewBinding = ItemGeoAddressBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                val holder = LocationsViewHolder(viewBinding)
                // As with the header, the click listener is set once per holder rather than on
                // every bind.
                holder.itemView.setOnClickListener(LocationItemClickListener(holder, this))
                return holder
            }
        }

    }

    fun permissionItemCount() =
        // 地址列表第一行显示权限申请区域
        if (state?.showPositionHint == true) 1 else 0

    /**
     * For example, a visible hint and 5 items give 6 rows.
     */
    override fun getItemCount() = permissionItemCount() + (state?.items?.size ?: 0)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        NBSActionInstrumentation.setRowTagForList(holder, position)
        if (holder is LocationsViewHolder) {
            // Converts the adapter position to an item index, so with the hint shown, position 3
            // binds items[2]; header holders skip this block entirely.
            state?.items?.get(position - permissionItemCount())?.let {
                holder.binding.nameText.text = it.name
                holder.binding.addressText.text = it.address
                holder.binding.iconView.isSelected = it.isCurrent
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // This fires every time the last row is attached, including when it scrolls back into
        // view, so onReachBottom must tolerate repeated calls.
        if (holder.adapterPosition == itemCount - 1) {
            onReachBottom()
        }
    }
}
