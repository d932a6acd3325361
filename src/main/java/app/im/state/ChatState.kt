package app.im.state

import com.welbelix.supermancall.features.im.chat.order.HomePickupOrderInfo

/**
 * 1、 IM订单区域数据
 * 2、 用户信息
 */
data class ChatState(
    val chatUserName: String,
    val homePickupOrderInfoList: List<HomePickupOrderInfo>,
)
