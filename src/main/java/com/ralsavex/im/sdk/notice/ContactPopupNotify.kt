/*
 * Receives contact pop-up payloads under the key "contactPopup" and turns each one into a banner
 * on the current top activity, followed by a notification sound. put forwards to show, which packs
 * the payload into a TotalStationInfoVo and lets an optional PopupStrategy draw it first.
 * Otherwise show replaces the banner tracked in PopViewHolder.instance with a new
 * TotalStationPopView and records the new view there, so the next call can remove it. Unless the
 * strategy claims the animation, the banner slides in and posts its hideRunnable for 6000 ms
 * later.
 */
package com.ralsavex.im.sdk.notice

import android.animation.ObjectAnimator
import android.view.ViewGroup
import androidx.annotation.Keep
import h.d0.im.listener.base.KeyedValueSink
import h.d0.im.notice.PopViewAnimatorListener
import h.d0.im.notice.PopViewHolder
import h.d0.im.notice.PopupStrategy
import app.base.AppContext
import app.base.device.Registry

class ContactPopupNotify : KeyedValueSink<ContactPopupNotify.Data>() {


    @Keep
    class Data(
        val fromUid: String? = null,
        val title: String? = null,
        val content: String? = null,
        val pic: String? = null,
        val jumpUrl: String? = null,
        val businessCode: String? = null
    )

    companion object {
        /**
         * Shows the contact pop-up on the top activity unless [strategy] handles it,
         * then plays the notification sound unless [strategy] suppresses it.
         */
        @JvmStatic
        @JvmOverloads
        fun show(data: Data?, strategy: PopupStrategy? = null) {
            if (data == null) return
            val appContext = Registry.contextProvider
            val topActivity = AppContext.Holder.INSTANCE.activity ?: return
            val pic = data.pic
            val url = if (pic.isNullOrEmpty())
                StringBuilder("res://")
                    .append(appContext.context.packageName)
                    .append('/')
                    .append(R.drawable.imnotice_ic_private_letter)
                    .toString()
            else
                data.pic
            val infoVo =
                TotalStationInfoVo("httpContactsMsg", data.title, data.content, url, data.jumpUrl, R.drawable.imnotice_ic_private_letter)
            // showOnActivity returning true skips the built-in banner completely; a null strategy
            // always takes the built-in path.
            var handledOnActivity = false
            if (strategy?.showOnActivity(
                    topActivity,
                    infoVo,
                    2,
                    0L
                ) == true
            ) {
                handledOnActivity = true
            }
            if (!handledOnActivity) {

                // Only one banner stays attached: the previous one loses its pending hide task and
                // is detached. If it has no parent, the let block returns early and nothing is
                // removed.
                PopViewHolder.instance?.let {
                    val parent = it.parent ?: return@let

                    it.removeCallbacks(it.hideRunnable)
                    (parent as ViewGroup).removeView(PopViewHolder.instance)
                }

                val popView = TotalStationPopView(topActivity, infoVo, strategy)
                if (popView.parent == null) {
                    val lp = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val statusBarUtil = Registry.statusBarUtil
                    // With an immersive status bar, the content would sit under the bar, so the
                    // top padding equals the bar height.
                    if (statusBarUtil.isStatusBarImmersive(topActivity)) {
                        val statusBarHeight = Registry.deviceInfo.getStatusBarHeight()
                        popView.setPadding(0, statusBarHeight, 0, 0)
                    }
                    topActivity.addContentView(popView, lp)
                    PopViewHolder.instance = popView
                    // A true result from showOnStation leaves the slide-in and the auto-hide timer
                    // to the strategy; false or a null strategy uses the defaults below.
                    if (strategy?.showOnStation(
                            topActivity,
                            infoVo,
                            2,
                            0L
                        ) != true
                    ) {
                        popView.removeCallbacks(popView.hideRunnable)
                        // The view was just added and is usually not laid out yet, so its height
                        // is 0 and the slide starts 70 dp (converted to px) above its final place.
                        val translation =
                            if (popView.height > 0) popView.height else Registry.densityUtil
                                .dpToPx(70f)
                        ObjectAnimator.ofFloat(popView, "translationY", -translation.toFloat(), 0f)
                            .setDuration(500L).let {

                                it.addListener(PopViewAnimatorListener(popView))
                                it.start()
                            }
                        popView.postDelayed(popView.hideRunnable, 6000L)
                    }
                }
            }
            // The sound plays unless isSoundMuted is true, even when the strategy drew the
            // pop-up itself.
            if (strategy?.isSoundMuted != true) {
                // Any failure while playing the sound is printed and swallowed, so the banner
                // logic already done is unaffected.
                try {
                    val soundPool = NotifySoundUtils.soundPool
                    val soundId = NotifySoundUtils.soundIdDefault
                    soundPool.play(soundId, 1f, 1f, 0, 0, 1f)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun getKey(): String {
        return "contactPopup"
    }

    /**
     * The key is ignored and no strategy is passed, so payloads arriving here always use the
     * built-in banner and play the sound.
     */
    override fun put(key: String?, data: Data) {
        show(data)
    }
}
