/*
 * Reads the current state of every permission in the request builder and hands the states to a
 * callback when invoked. Each PermissionState gets its system grant from
 * PermissionChecker2.isGranted and its scene grant from the cache for the builder's usage scene
 * id. Each state is logged before the whole array is passed on.
 */
package com.ralsavex.module.privacy.permission

import androidx.fragment.app.FragmentActivity
import app.permission2.PermissionChecker2
import app.permission2.PermissionRequestBuilder
import app.permission2.PermissionState
import privacy.permission.dialog.PermissionsCallback

class RequestPermissionAction(
    private val params: PermissionRequestBuilder,
    private val callback: PermissionsCallback,
    private val activity: FragmentActivity
) : () -> Unit {

    override operator fun invoke() {
        perform()
    }

    private fun perform() {
        val resultPermissions = params.permissions.map {
            val stateOne = PermissionState(it.permission)
            stateOne.systemGranted =
                PermissionChecker2.isGranted(activity, stateOne.permissionName)
            stateOne.sceneGranted =
                PermissionChecker2.isCachedGranted(this.params.usageScene.id, stateOne.permissionName)
            stateOne
        }.toTypedArray()

        for (result in resultPermissions) {
            PermissionChecker2.logger.info(
                StringBuilder("#requestPermission -> onResult sceneId=")
                    .append(params.usageScene.id)
                    .append(' ')
                    .append(result).toString()
            )
        }

        // A throw from the callback is logged here and does not propagate out of invoke.
        try {
            callback.onPermissions(resultPermissions)
        } catch (t: Throwable) {
            PermissionChecker2.logger.error("#requestPermission invoke onResult error", t)
        }
    }
}
