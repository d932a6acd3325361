/*
 * Bottom dialog that lets the user pick a province, then a city, then a county from one
 * RecyclerView. setupView wires the header, the adapter and observers on the three LiveData
 * streams of CountyViewModel, and then loads provinces. Each successful result replaces the
 * matching list and redraws the view; cities are cached under the selected province id and
 * counties under the selected city id. A failed result is shown as a toast instead. selectedLevel
 * decides which selection the adapter marks as checked and which header tab updateCheckedViews
 * checks. Item clicks reach CountyItemClickListener, and header clicks go through ClickProxy; both
 * hold this dialog.
 */
package com.welbelix.supermancall.features.updateaddress

import android.os.Bundle
import android.widget.CheckedTextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welbelix.supermancall.R
import com.ralsavex.module.pelvavan.common.view.UPBaseBottomDialog
import com.welbelix.supermancall.data.repository.DataRepository
import com.welbelix.supermancall.databinding.DialogAddressPickerBinding
import app.viewmodel.CountyViewModel
import app.viewmodel.LiveDataResultCallback
import app.common.model.Wrapper
import app.address.picker.CountyItemClickListener
import app.util.common.ToastUtil
import ui.dialog.CloseListener
import java.util.concurrent.ConcurrentHashMap

class AddressDialogNew : UPBaseBottomDialog<DialogAddressPickerBinding>() {
    
    /**
     * Valid values are 0 to 2. With any other value, convert sets no check state, so recycled rows
     * keep whatever state they last had.
     */
    @JvmField
    var selectedLevel: Int = 0 // 0:选择省，1:选择市，2:选择区
    @JvmField
    var selectedProvince: County? = null
    @JvmField
    var selectedCity: County? = null
    @JvmField
    var selectedCounty: County? = null
    
    /**
     * Created directly with the dialog, so each dialog instance gets its own LiveData streams.
     */
    @JvmField
    val stateHolder = CountyViewModel()
    
    /**
     * Obtained at activity scope, so it is the same UpdateAddressEvent instance that other pages
     * of the activity obtain.
     */
    lateinit var updateEvent: UpdateAddressEvent

    lateinit var mAdapter: BaseQuickAdapter<County, BaseViewHolder>

    @JvmField
    var provinces: List<County> = mutableListOf<County>()
    @JvmField
    var cities: List<County> = mutableListOf<County>()
    /**
     * Maps a province zzAreaId to its city list. The countiesSecond observer fills it only when a
     * province is selected.
     */
    @JvmField
    var cityCache = ConcurrentHashMap<String, List<County>>()
    @JvmField
    var counties: List<County> = mutableListOf<County>()
    /**
     * Maps a city zzAreaId to its county list, filled by the countiesThird observer under the same
     * condition.
     */
    @JvmField
    var countyCache = ConcurrentHashMap<String, List<County>>()

    override fun initViewModel() {
        updateEvent = getActivityScopeViewModel(UpdateAddressEvent::class.java)
    }
    
    override fun setupView() {
        mBind.setTitle("选择地址信息")
        mBind.setPickerData(CloseListener { closeClickProxy.clickClose() })
        // 初始化头部区域的回调
        mBind.setHandler(ClickProxy())
        // 设置列表
        mBind.addressList.layoutManager = LinearLayoutManager(context)
        // The adapter starts with no data; refreshList supplies each level's rows.
        mAdapter = object : BaseQuickAdapter<County, BaseViewHolder>(R.layout.address_picker_item, null) {
            override fun convert(holder: BaseViewHolder, item: County) {
                holder.setText(R.id.text_address, item.zzAreaName)
                // 设置选中状态
                val tv = holder.getView<CheckedTextView>(R.id.text_address)
                when (selectedLevel) {
                    // If province "11" is selected, only the row with id "11" is checked. With no
                    // selection the right side is null, so only rows whose own id is null compare
                    // equal.
                    0 -> tv.isChecked = item.zzAreaId == selectedProvince?.zzAreaId
                    1 -> tv.isChecked = item.zzAreaId == selectedCity?.zzAreaId
                    2 -> tv.isChecked = item.zzAreaId == selectedCounty?.zzAreaId
                }
            }
        }
        mBind.addressList.adapter = mAdapter
         // 设置点击监听
        mAdapter.setOnItemClickListener(CountyItemClickListener(this))

        // 观察省份数据
        stateHolder.countiesFirst.observe(viewLifecycleOwner) {
            // params.enabled separates a usable result from a failure, and for a failure
            // params.value is used as the toast text.
            if (it.params.enabled) {
                provinces = it.value
                refreshList(provinces)
            } else {
                Toast.makeText(context, it.params.value, Toast.LENGTH_SHORT).show()
            }
        }

        // 观察城市数据
        stateHolder.countiesSecond.observe(viewLifecycleOwner) {
            if (it.params.enabled) {
                cities = it.value
                // The cache key is whichever province is selected when the result arrives. With
                // none selected, the list is still shown but not cached.
                selectedProvince?.zzAreaId?.let { areaId -> cityCache[areaId] = cities }
                refreshList(cities)
            } else {
                Toast.makeText(context, it.params.value, Toast.LENGTH_SHORT).show()
            }
        }

        // 观察区县数据
        stateHolder.countiesThird.observe(viewLifecycleOwner) {
            if (it.params.enabled) {
                counties = it.value
                // Same rule at city level: the result is cached only when selectedCity has an id.
                selectedCity?.zzAreaId?.let { areaId -> countyCache[areaId] = counties }
                refreshList(counties)
            } else {
                Toast.makeText(context, it.params.value, Toast.LENGTH_SHORT).show()
            }
        }
        
        // Starts the chain at the top level; cities and counties are not requested from this
        // method.
        loadProvinces()
    }

    override fun doConfirm(): Boolean {
        return true
    }

    override fun getArgs(data: Bundle) {
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_address_picker
    }
    
    override fun getHeight(): Int {
        // Fixed height of 600 dp, converted to pixels.
        return ToastUtil.getInstance().dp2px(600f)
    }
    
    // 加载省份数据
    fun loadProvinces() {
        @Suppress("UNCHECKED_CAST")
        DataRepository.instance.getCitiesByParentId("0", LiveDataResultCallback(stateHolder.countiesFirst) as Wrapper.Callback2<List<County>>)
    }

    fun refreshList(items: List<County>) {
        // toMutableList makes a new list, so the adapter never holds the dialog's provinces,
        // cities or counties field itself.
        mAdapter.setList(items.toMutableList())
    }

    /** The picker's tab clicks reach this dialog through it. */
    inner class ClickProxy {
        /**
         * Gives tab handlers in the binding a reference to the enclosing dialog.
         */
        @JvmField
        val addressDialog = this@AddressDialogNew
    }
    
    // 更新选中状态
    fun updateCheckedViews() {
        // cancelButton, regionTab and confirmButton serve as the level 0, 1 and 2 tabs. For
        // example, level 1 checks only regionTab, and a level outside 0 to 2 checks none.
        mBind.cancelButton.isChecked = selectedLevel == 0
        mBind.regionTab.isChecked = selectedLevel == 1
        mBind.confirmButton.isChecked = selectedLevel == 2
    }
}
