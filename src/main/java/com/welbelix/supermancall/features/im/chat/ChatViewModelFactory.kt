/*
 * Creates ChatViewModel with the user id and repositories given to the factory; any other
 * requested class raises IllegalArgumentException naming that class.
 */
package com.welbelix.supermancall.features.im.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welbelix.supermancall.features.im.chat.order.OrderRepository
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository

class ChatViewModelFactory(
    private val chatUserId: Long,
    private val userRepository: UserRepository,
    private val orderRepository: OrderRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes of ChatViewModel, such as ViewModel itself.
        if (modelClass.isAssignableFrom(ChatViewModel::class.java)) {
            return ChatViewModel(chatUserId, userRepository, orderRepository) as T
        }
        throw IllegalArgumentException(modelClass.canonicalName + ",类型不支持")
    }
}
