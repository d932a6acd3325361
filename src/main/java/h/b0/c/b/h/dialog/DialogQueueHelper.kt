package h.b0.c.b.h.dialog

import androidx.fragment.app.FragmentActivity
import app.image.util.DialogHelper2
import com.orhanobut.dialogplus.DialogPlus
import app.lego.client.LegoInitializer
import java.util.LinkedList
import java.util.Queue

/**
 * DialogQueueHelper - 对话框队列管理工具
 *
 * 实现线程安全的对话框显示队列，避免对话框重复展示
 * 支持弹窗创建、队列管理、以及自动显示下一个对话框的功能
 */
object DialogQueueHelper {

    // 定义待显示的对话框队列（线程安全）
    // 每个元素包含：标识标签、对话框实例、显示后回调
    @JvmField
    val dialogQueue: Queue<Triple<String, DialogPlus, (() -> Unit)?>> = LinkedList()

    /**
     * 创建并队列化对话框
     *
     * @param tag 对话框唯一标识标签，避免重复创建
     * @param activity Activity 上下文
     * @param title 对话框标题
     * @param content 对话框内容
     * @param cancelText 取消按钮文本
     * @param confirmText 确认按钮文本
     * @param confirmAction 确认按钮点击回调
     * @param cancelAction 取消按钮点击回调
     * @param isPersist 传给对话框创建方法的开关
     * @param onShowCallback 对话框显示后的回调
     * @param onDismiss 对话框关闭后的回调
     */
    fun enqueueDialog(
        tag: String,
        activity: FragmentActivity,
        title: String = "温馨提示",
        content: String = "确定进行操作吗？",
        cancelText: String = "取消",
        confirmText: String = "确定",
        confirmAction: (() -> Unit)? = null,
        cancelAction: (() -> Unit)? = null,
        isPersist: Boolean = false,
        onShowCallback: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        // 检查是否已存在相同标签的对话框，避免重复创建
        val existingDialog = synchronized(dialogQueue) {
            // A tag already in the queue, shown or waiting, creates no second dialog; the call
            // then only retries showing the head.
            dialogQueue.find { it.first == tag }
        }
        if (existingDialog == null) {
            // 创建新对话框并添加到队列
            lateinit var dialog: DialogPlus
            // lateinit lets the button lambdas use the dialog being built; they run only on
            // clicks, after this assignment.
            dialog = DialogHelper2.createDialog(
                activity,
                title,
                content,
                cancelText,
                confirmText,
                {
                    // Closes this dialog before running the confirm action, then tries the queue.
                    dialog.dismiss()  // 关闭对话框
                    confirmAction?.invoke()  // 执行确认操作
                    showNextDialog()  // 尝试显示队列中的下一个对话框
                },
                {
                    // Closes this dialog before running the cancel action, then tries the queue.
                    dialog.dismiss()  // 关闭对话框
                    cancelAction?.invoke()  // 执行取消操作
                    showNextDialog()  // 尝试显示队列中的下一个对话框
                },
                isPersist,
                {
                    // 当前对话框关闭后出队，再尝试显示下一个
                    synchronized(dialogQueue) {
                        // The head is the one dialog ever shown, so dropping the head drops the
                        // dialog that just closed.
                        dialogQueue.poll()
                    }
                    onDismiss?.invoke()
                    showNextDialog()
                }
            )
            // 添加到队列
            synchronized(dialogQueue) {
                // Appended at the tail; it is shown only once it reaches the head.
                dialogQueue.offer(Triple(tag, dialog, onShowCallback))
            }
        }
        // 尝试显示队列中的第一个对话框
        showNextDialog()
    }

    /**
     * 显示队列中的下一个对话框
     * 仅在没有其他对话框显示时才显示新对话框
     */
    fun showNextDialog() {
        synchronized(dialogQueue) {
            if (dialogQueue.isNotEmpty()) {
                // 检查当前是否有对话框正在显示
                val currentDialog = dialogQueue.peek()?.second
                // A head already on screen (DialogPlus.isShowing: its outermost container is in the
                // host) is neither shown nor told again.
                if (currentDialog?.isShowing == true) {
                    // 已有对话框显示，不重复显示
                    return
                }
                // 显示队列中的第一个对话框
                val dialogInfo = dialogQueue.peek()
                // Shown without being removed; it stays at the head until its dismiss callback
                // polls it.
                dialogInfo?.second?.show()  // 显示对话框
                // Runs while the queue lock is held, each time the head is found not on screen.
                dialogInfo?.third?.invoke()  // 执行显示后回调
            }
        }
    }

    /**
     * 上报系统设置监控事件
     *
     * @param action 事件类型
     * @param params 附加参数（可选）
     */
    fun report(action: String, params: Map<String, String>? = null) {
        // With no client the event is dropped and nothing is thrown.
        LegoInitializer.instance.client?.let {
            it.writeLog("SystemSettingMonitor", action, null, params)
        }
    }
}
