/*
 * One page of conversation message rows, together with whether more rows remain to be loaded.
 */
package chat.message.storage

/**
 * 消息分页结果
 *
 * - [messages] 当前页的消息实体列表
 * - [hasMoreData] 是否还有更多数据
 */
class MessagePage {
    val messages: List<ConversationMessageEntity>
    val hasMoreData: Boolean

    constructor(data: List<ConversationMessageEntity>, hasMoreData: Boolean) {
        this.messages = data
        this.hasMoreData = hasMoreData
    }
}
