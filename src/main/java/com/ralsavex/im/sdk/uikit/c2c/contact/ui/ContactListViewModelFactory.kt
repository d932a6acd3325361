/*
 * Builds ContactListViewModel for ViewModelProvider from the two repositories passed in, rejecting
 * any other class.
 */
package com.ralsavex.im.sdk.uikit.c2c.contact.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ralsavex.im.sdk.uikit.c2c.contact.data.ContactRepository
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository

/**
 * [ContactListViewModel]的Factory
 */
class ContactListViewModelFactory(val userRepository: UserRepository, val contactRepository: ContactRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel itself; unrelated classes
        // throw IllegalArgumentException.
        if (!modelClass.isAssignableFrom(ContactListViewModel::class.java)) {
            throw IllegalArgumentException("${modelClass.canonicalName},类型不支持")
        }
        return ContactListViewModel(userRepository, contactRepository) as T
    }
}
