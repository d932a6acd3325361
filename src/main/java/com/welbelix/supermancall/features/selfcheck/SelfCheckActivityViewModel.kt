/*
 * Holds the self-check screen's state: a live summary of the run, an observable slot for the list
 * adapter, and a fixed list of nine check items. Each item carries display text for its normal and
 * its error outcome. All items start with status -1, which the item bean's field comment calls the
 * initial state.
 */
package com.welbelix.supermancall.features.selfcheck

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welbelix.supermancall.R

class SelfCheckActivityViewModel : ViewModel() {
    /**
     * Summary of the run (total, ok and error counts, overall status); it has no value until one
     * is set.
     */
    val beanLiveData = MutableLiveData<SelfCheckBean>()

    /**
     * Observable holder, so a binding layout picks up the adapter once it is created and set; it
     * starts empty.
     */
    var adapter = ObservableField<SelfCheckListAdapter>()

    /**
     * Built on first read and kept for the view model's life, so every read returns the same
     * mutable list and status changes made to its items persist.
     */
    val itemList by lazy {
        // Each item's index equals its position, 0 to 8, so an index also locates the item in this
        // list.
        mutableListOf(
            SelfCheckAdapterItemBean(
                0,
                R.drawable.ic_self_check_app_run,
                "后台运行",
                "检测是否已设置APP在后台运行",
                "正常",
                "状态未知，实际以系统设置页面为准。\n请确保允许自启动、后台启动，取消电量优化。",
                -1
            ),
            SelfCheckAdapterItemBean(
                1,
                R.drawable.ic_self_check_gps,
                "GPS定位",
                "检测是否已开启GPS定位",
                "正常",
                "GPS权限权限未开启",
                -1
            ),
            SelfCheckAdapterItemBean(
                2,
                R.drawable.ic_self_check_net,
                "网络连接",
                "检测网络连接情况",
                "正常，延迟23ms",
                "异常",
                -1
            ),
            SelfCheckAdapterItemBean(
                3,
                R.drawable.ic_self_check_sound,
                "铃声音量",
                "检测外放铃声音量情况",
                "正常，音量65%",
                "异常",
                -1
            ),
            SelfCheckAdapterItemBean(
                4,
                R.drawable.ic_self_check_notice,
                "通知权限",
                "检测通知设置情况",
                "已开启权限",
                "通知权限未开启",
                -1
            ),
            SelfCheckAdapterItemBean(
                5,
                R.drawable.ic_self_check_shake,
                "震动",
                "检测震动是否开启",
                "已开启",
                "震动未开启",
                -1
            ),
            SelfCheckAdapterItemBean(
                6,
                R.drawable.ic_self_check_recording,
                "录音",
                "检测录音权限设置情况",
                "已开启权限",
                "录音权限未开启",
                -1
            ),
            SelfCheckAdapterItemBean(
                7,
                R.drawable.ic_self_check_camera,
                "相机",
                "检测相机权限设置情况",
                "已开启权限",
                "相机权限未开启",
                -1
            ),
            SelfCheckAdapterItemBean(
                8,
                R.drawable.ic_self_check_time,
                "本机时间",
                "检测本机时间与系统时间是否一致",
                "与系统时间一致",
                "异常",
                -1
            )
        )
    }
}
