/*
 * Shows discovered Bluetooth devices in a data-binding list. The diff callback is shared through
 * BtDiffCallbacks.INSTANCE: the first adapter creates a BtDeviceDiffCallback and stores it, and
 * later adapters reuse it. Item clicks go to a BtListAdapterRef wrapping this adapter.
 */
package com.welbelix.supermancall.features.addbluetooth

import android.bluetooth.BluetoothDevice
import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.welbelix.architecture.ui.adapter.SimpleDataBindingAdapter
import com.welbelix.supermancall.R
import com.welbelix.supermancall.databinding.AdapterBtItemBinding
import app.bluetooth.add.BtDeviceDiffCallback
import app.bluetooth.add.BtDiffCallbacks
import app.bluetooth.add.BtListAdapterRef

class BtListAdapter(context:Context?,@JvmField val viewModel: BTAddActivityViewModel) :
    SimpleDataBindingAdapter(
        context,
        R.layout.adapter_bt_item,
        BtDiffCallbacks.INSTANCE.callback ?:
            BtDeviceDiffCallback(BtDiffCallbacks.INSTANCE).also {
                BtDiffCallbacks.INSTANCE.callback = it
            })
{
    init {
        setOnItemClickListener(BtListAdapterRef(this))
    }

    override fun bindItem(binding:ViewDataBinding?,item:Any?,holder:RecyclerView.ViewHolder?)
    {
        // A null binding or item leaves the row unbound, because of the safe casts and calls.
        val binding = (binding as AdapterBtItemBinding?)
        val device = (item as BluetoothDevice?)
        binding?.setDevice(device)
    }
}
