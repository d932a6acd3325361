/*
 * Supplies a new, empty mutable list of permission items on each call.
 */
package com.ralsavex.module.privacy.permission

import app.permission2.PermissionItem2

object RequestParamsPermissions : () -> MutableList<PermissionItem2> {

    override fun invoke(): MutableList<PermissionItem2> {
        return ArrayList<PermissionItem2>()
    }
}
