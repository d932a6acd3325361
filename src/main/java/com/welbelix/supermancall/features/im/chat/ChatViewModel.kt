/*
 * Loads the chat partner's nickname and pickup orders in two parallel coroutines and exposes them
 * as one ChatState flow. Each load writes its own MutableStateFlow, and combine emits a new
 * ChatState whenever either one changes. Both start with values, so the first state has an empty
 * name and no orders, and later states follow as each load finishes.
 */
package com.welbelix.supermancall.features.im.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welbelix.supermancall.common.extention.await
import com.welbelix.supermancall.features.im.chat.order.HomePickupOrderInfo
import com.welbelix.supermancall.features.im.chat.order.OrderRepository
import com.ralsavex.im.sdk.uikit.uesr.data.UserRepository
import app.im.state.ChatState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class ChatViewModel(
    private val chatUserId: Long,
    private val userRepository: UserRepository,
    private val orderRepository: OrderRepository,
) : ViewModel() {

    private val pickupOrders = MutableStateFlow<List<HomePickupOrderInfo>>(emptyList())
    private val nickName = MutableStateFlow("")
    /**
     * combine is cold and recomputes for each collector, but the loads themselves run once, in
     * init.
     */
    val state = combine(pickupOrders, nickName) { order, nickName ->
        ChatState(
            homePickupOrderInfoList = order,
            chatUserName = nickName
        )
    }

    init {
        viewModelScope.launch {
            // A failed result or a null nickname becomes "".
            val nickName = userRepository.getUserInfo(chatUserId).getOrNull()?.nickName.orEmpty()
            this@ChatViewModel.nickName.value = nickName
        }

        viewModelScope.launch {
            val orders = orderRepository.api.value.getOrdersByChatUser(chatUserId).await()
            // A null order list becomes empty, which hides the order card.
            pickupOrders.value = orders.orEmpty()
        }
    }
}
