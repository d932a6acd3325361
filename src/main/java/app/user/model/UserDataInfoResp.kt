package app.user.model

/**
 * levelScore and hasAppUpdate default to 0 and the rest to null. The count getters treat null as
 * zero.
 */
data class UserDataInfoResp(
    val adminOnOrOfflineStatus: Int? = null,//     int    管理员上下线状态
    val waitAssignOrderCount: Int? = null,//     int    待分配订单数量
    val waitSendOrderCount: Int? = null,//     int    待回寄订单数量
    val judgeCount: Int? = null,//     int    判责数量
    val incrementCode: IncrementCode? = null,//   IncrementCode    验证码信息
    val levelId: String? = null,//     String    等级id
    val createOrderCnt: String? = null,//    String    新建订单量
    val incrementDealOrderCnt: String? = null,//     String 处理订单量
    val sliceCancelOrderNum: String? = null,//     String    取消订单量
    val levelName: String? = null,//     String    等级名称
    val levelScore: Int? = 0,//     int    等级积分
    val hasAppUpdate: Int? = 0,
    val messageNum: Int? = null // 消息数 (the drawer's message badge)
) {
    fun getJudgeStatusText(): String {
        // A zero or null count shows the bare label; judgeCount 3 gives "判责管理(3)".
        return if ((judgeCount ?: 0) != 0) "判责管理(${judgeCount})" else "判责管理"
    }

    fun getWaitReviewText(): String {
        // Same rule using waitSendOrderCount.
        return if ((waitSendOrderCount ?: 0) != 0) "待回寄(${waitSendOrderCount})" else "待回寄"
    }

    /**
     * Only null becomes "0"; an empty string is returned unchanged.
     */
    fun getCreateOrderCountText(): String = createOrderCnt ?: "0"
    fun getIncrementDealOrderCountText(): String = incrementDealOrderCnt ?: "0"
    fun getSliceCancelOrderNumText(): String = sliceCancelOrderNum ?: "0"
}
