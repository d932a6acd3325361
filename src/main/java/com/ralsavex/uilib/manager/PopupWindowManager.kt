/*
 * Shows queued popup messages so that positionMessages records at most one message per position,
 * and holds the rest in a PopupMessageQueue. displayPopupMessage records a message in its slot and
 * runs its callback. removeCurrentMessageForPosition frees a slot, then shows the queue head if
 * the head's slot is free and, once the head is shown, messages for other free positions. Messages
 * flagged isTargetShow wait at the head until their activity resumes.
 */
package com.ralsavex.uilib.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.base.AppContext
import app.popup.PopupMessage
import app.util3.AppUtils
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode

class PopupWindowManager private constructor() {
    private val queueLazy = lazy {
        PopupMessageQueue()
    }
    private val queue
        get() = queueLazy.value
    val logFormat = "PopupWindowManager ->%s"

    var enabled = true

    /**
     * Positions 10 to 15 start as keys with no message, so the out-of-order pass can match queued
     * messages for them before anything has shown there.
     */
    init {
        positionMessages[10] = null
        positionMessages[11] = null
        positionMessages[12] = null
        positionMessages[13] = null
        positionMessages[14] = null
        positionMessages[15] = null
        AppContext.Holder.INSTANCE.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {
                showTargetPopupMessage(activity)
            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }

        })

    }


    fun isPositionShowing(position: Int): Boolean {

        // Position 0 never counts as occupied.
        return position != 0 && positionMessages[position] != null
    }

    private fun showTargetPopupMessage(activity: Activity) {
        val msg = queue.peek()
        // Only the head is tried, and only when its weak reference points to the activity just
        // resumed and its slot is free.
        if (msg != null && msg.isTargetShow && msg.parent != null && !isPositionShowing(msg.position)
            && msg.parent!!.get() == activity
        ) {
            "showTargetPopupMessage: $msg".logD()
            queue.remove(msg)
            displayPopupMessage(msg)
        }
    }

    /**
     * Nothing is pulled ahead while a showing message is at position 14 or has popupType 1, and
     * such messages are themselves never pulled ahead. Example: slot 11 taken, 12 empty, queue
     * [11, 12]: the message for 12 is shown and the one for 11 waits.
     */
    private fun showNextDifferentPositionMessage() {
        var isShow = false
        // every occupied position is checked for a mantle that holds back the queue
        for ((_, message) in positionMessages.entries) {
            if (message == null) continue
            if (message.position == 14 ||
                message.popupType == 1
            ) {
                isShow = true
            }
            if (isShow) break
        }
        if (isShow) return
        val iterator = queue.iterator()
        while (iterator.hasNext()) {
            val msg = iterator.next()
            for ((key, value) in positionMessages.entries) {
                if (msg.position == key) {
                    if (value == null) {
                        val isMantle = msg.position == 14
                                || msg.popupType == 1
                        if (!isMantle) {
                            iterator.remove()
                            "nextDiffPositionMessage:$msg.position ".logD()
                            showPopupMessage(msg)
                            break
                        }
                    }
                }
            }
        }
    }

    fun removeCurrentMessageForPosition(position: Int) {
        //将当前 message 置空
        positionMessages[position] = null
        "removeCurrentMessageForPosition: $position".logD()
        ("pollMessage size: " + queue.size).logD()
        val msg = queue.peek()
        if (msg != null) {
            isPositionShowing(msg.position)
            "pollMessage: isMessageExists 1".logD()
            // If the head's slot is taken the whole queue waits, because other positions are tried
            // only after the head is shown.
            if (!isPositionShowing(msg.position)) {
                queue.remove(msg)
                showPopupMessage(msg)
                showNextDifferentPositionMessage()
            } else {
                "pollMessage: isShowPopupMessageForPosition $msg".logD()
            }
        }
    }


    private fun showPopupMessage(popupMessage: PopupMessage) {
        // Messages flagged isTargetShow are displayed only from showTargetPopupMessage.
        if (popupMessage.isTargetShow) return
        displayPopupMessage(popupMessage)
    }

    private fun displayPopupMessage(popupMessage: PopupMessage) {
        // Without a parent, the current activity is attached through a weak reference, which does
        // not keep it alive.
        if (popupMessage.parent == null) {
            val activity = AppContext.Holder.INSTANCE.activity
            popupMessage.parent = WeakReference<Activity>(activity)
        }
        // The slot is filled before the callback runs, so the position already counts as showing
        // while the callback runs.
        positionMessages[popupMessage.position] = popupMessage
        ("putCurrentPopupMessage: " + popupMessage.position + " popupMessage: " + popupMessage).logD()
        popupMessage.callback.run()
        "showPopupWindow:$popupMessage".logD()
    }

    companion object {
        /**
         * A null value and a missing key both mean the position is free.
         */
        private val positionMessages = HashMap<Int, PopupMessage?>()
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PopupWindowManager()
        }

        @JvmStatic
        fun getInstance(): PopupWindowManager {
            return instanceLazy.value
        }

    }
}

private fun String.logD() = AppUtils.logInfo(this)
