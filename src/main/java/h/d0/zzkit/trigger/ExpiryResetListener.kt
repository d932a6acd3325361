/*
 * Resets the stored expiry to 0 whenever the ZZKit entry is hidden, so the next start-up check
 * finds it expired and neither installs ZZKit nor sends the check request.
 */
package h.d0.zzkit.trigger

import com.ralsavex.zzkit.entry.ZZKit

/**
 * ZZKit 全局开关回调
 */
class ExpiryResetListener : ZZKit.EntryVisibleListener {

    /**
     * 内部 View 显示/隐藏的回调
     */
    override fun onVisibleChanged(visible: Boolean) {
        if (!visible) {
            // 隐藏后将过期时间重置为 0
            EntryManager.saveExpiryTime(0)
        }
    }
}
