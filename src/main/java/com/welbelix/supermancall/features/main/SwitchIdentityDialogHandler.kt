/*
 * When invoked with a Role, it starts the spinner, requests a switch to that role's id (4 if
 * absent) and clears connected.
 */
package com.welbelix.supermancall.features.main

import com.welbelix.supermancall.core.user.Role

class SwitchIdentityDialogHandler(private val activity: MainActivity) : (Role) -> Unit {
    override fun invoke(role: Role) {
        activity.state.loading.postValue(true)
        activity.state.repository.switchRole(role.roleId?.toInt() ?: 4)
        activity.state.connected.postValue(false)
    }
}
