package com.ralsavex.module.image.editor.ui.base

import android.app.ProgressDialog
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import image.editor.activityresult.ActivityResultCallback2

/** The image editor's base page: asks for one permission at a time and hands the answer to onPermissionResult. */
open class BaseActivity : AppCompatActivity() {
    /** The permission asked for last; handed back with the answer. */
    @JvmField
    var pendingPermission: String? = null

    var progressDialog: ProgressDialog? = null

    @Suppress("UNCHECKED_CAST")
    val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ActivityResultCallback2(this) as ActivityResultCallback<Boolean>
    )

    fun handleResult(granted: Boolean, permission: String?) {
        onPermissionResult(granted, permission)
    }

    open fun onPermissionResult(granted: Boolean, permission: String?) {
    }
}
