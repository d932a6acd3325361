/*
 * Builds the one shared permission request set the first time this object is used. It holds eight
 * runtime permissions, each paired with a reason text, and ForegroundPermissionWatcher hands it to
 * PermissionChecker2 on every foreground check.
 */
package h.b0.c.b.k.permission

import android.Manifest
import app.permission2.PermissionItem2
import app.permission2.PermissionRequestBuilder

/**
 * The items are added in a fixed order: camera, microphone, storage write, fine location, coarse
 * location, phone state, call log, then contacts.
 */
object PermissionRegistry {
    
    /**
     * 权限规则 - 定义应用所需的基础权限列表
     */
    val permissionRules: PermissionRequestBuilder = PermissionRequestBuilder().apply {
        // 相机权限
        addPermission(PermissionItem2(Manifest.permission.CAMERA, "需要相机权限用于拍照等相机功能"))

        // 麦克风权限
        addPermission(PermissionItem2(Manifest.permission.RECORD_AUDIO, "需要麦克风权限用于录音功能"))

        // 外部存储写入权限
        addPermission(PermissionItem2(Manifest.permission.WRITE_EXTERNAL_STORAGE, "需要存储权限用于保存媒体文件"))

        // 精确位置权限
        addPermission(PermissionItem2(Manifest.permission.ACCESS_FINE_LOCATION, "需要精确位置信息用于位置查找和派单"))

        // 大概位置权限
        addPermission(PermissionItem2(Manifest.permission.ACCESS_COARSE_LOCATION, "需要大致位置信息用于位置查找和派单"))

        // 电话状态权限
        addPermission(PermissionItem2(Manifest.permission.READ_PHONE_STATE, "需要电话状态权限用于管理通话状态"))

        // 通话记录权限
        addPermission(PermissionItem2(Manifest.permission.READ_CALL_LOG, "需要通话记录权限用于查看历史通话"))

        // 读取联系人权限
        addPermission(PermissionItem2(Manifest.permission.READ_CONTACTS, "需要通讯录权限用于快速拨号联系人"))
    }
}
