package app.kit.view

import android.app.Activity
import android.os.Bundle
import app.util3.AppUtils
import com.ralsavex.zzkit.entry.kitview.AbsZZKitView
import com.ralsavex.zzkit.entry.viewmanager.ZZKitViewLaunchMode

/**
 * 启动 KitView 的参数类
 * @param targetClass kitView 的目标类
 * @param activity 启动 kitView 所需要的 activity
 * @param bundle 向 kitView 传递的数据
 * @param tag kitView 实例的唯一标识
 * @param mode kitView 的启动模式，具体信息见 [ZZKitViewLaunchMode] 描述
 */
data class ZZKitIntent(
        val targetClass: Class<out AbsZZKitView>,
        var activity: Activity? = AppUtils.getTopActivity(),
        var bundle: Bundle? = null,
        var tag: String = targetClass.canonicalName ?: "",
        var mode: ZZKitViewLaunchMode = ZZKitViewLaunchMode.SINGLE_INSTANCE
)
