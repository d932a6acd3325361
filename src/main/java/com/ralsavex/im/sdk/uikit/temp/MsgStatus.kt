package com.ralsavex.im.sdk.uikit.temp

/**
 * 聊天记录消息发送状态
 *
 * 包括
 * - 正在上传媒体文件
 * - 正在发送
 * - 上传失败或者发送失败
 * - 接收到服务端确认 已发送 已阅
 */
enum class MsgStatus {
    /**
     * Fail covers both a failed media upload and a failed send.
     */
    Uploading, Sending, Fail,Sent, Received;


    companion object
}
