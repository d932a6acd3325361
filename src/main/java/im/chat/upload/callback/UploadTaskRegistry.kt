/*
 * Global map of in-progress upload tasks keyed by message clientId; result callbacks remove
 * entries.
 */
package im.chat.upload.callback

import com.ralsavex.module.media.upload.base.UploadTask

// 上传任务管理
object UploadTaskRegistry {
    val tasks = mutableMapOf<Long, UploadTask<*, *>>()
}
