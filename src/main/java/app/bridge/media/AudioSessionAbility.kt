/*
 * Plays one audio stream at a time for web pages through the shared MultimediaUtils singleton and
 * its player. playAudioSession validates the URL, releases earlier playback, sets looping and
 * starts asynchronous preparation with listeners. Resume, pause and stop act on that same player,
 * and the container's onDestroy releases it. Every call is answered with completeWithMessage,
 * using "0" for success.
 */
package app.bridge.media

import android.text.TextUtils
import app.media.listener.MediaCompletionListener
import app.media.listener.MediaErrorListener
import app.media.listener.MediaPreparedListener
import com.ralsavex.module.webview.common.util.MultimediaUtils
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import java.io.IOException
import webview.container.bridge.LegacyJsRequest
import webview.container.bridge.LifecycleListener
import webview.container.bridge.WebContainerAbility

@AbilityGroupForWeb
class AudioSessionAbility : WebContainerAbility(), LifecycleListener {
    override fun onCreate() {}
    /**
     * Releases the shared player when the container lifecycle ends.
     */
    override fun onDestroy() {
        MultimediaUtils.getInstance().release()
    }

    override fun onStart() {}
    override fun onStop() {}
    override fun onPause() {}
    override fun onResume() {}

    data class PlayAudioSessionParam(
        val loop: String?,
        @AbilityRequiredFiled val url: String
    ) : InvokeParam()

    @AbilityMethodForWeb(param = PlayAudioSessionParam::class)
    fun playAudioSession(req: LegacyJsRequest<PlayAudioSessionParam>) {
        val log = MultimediaUtils.getInstance()
        val url = req.param.url
        val loop = req.param.loop

        /**
         * These are local result codes from the run block below, each mapped to a reply message in
         * the when that follows.
         */
        val code_io = -3
        val code_is_empty = -2
        val code_url_error = -1
        val code_succ = 1

        val playResult = run {
            when {
                TextUtils.isEmpty(url) -> {
                    code_is_empty
                }

                // 只接受 http/https 地址
                !(url.length > 7 && url.indexOf(':').let { index ->
                    (index == 4 || index == 5) &&
                        url.substring(0, index).lowercase().let { it == "http" || it == "https" }
                }) -> {
                    code_url_error
                }

                else -> try {
                    // Releasing first ends any earlier session so only one stream plays. The
                    // player is then created again if release left it null.
                    log.release()
                    if (log.player == null) {
                        log.player = MultimediaUtils.ManagedMediaPlayer()
                    }
                    // Only "1" and "0" change looping. Any other or missing value keeps the
                    // player's current setting.
                    if ("1" == loop) {
                        log.player!!.isLooping = true
                    } else if ("0" == loop) {
                        log.player!!.isLooping = false
                    }
                    log.player!!.setDataSource(url)
                    // Preparation runs asynchronously, so code_succ only means the source was
                    // accepted. Later readiness, completion and errors go to the listeners built
                    // with log.
                    log.player!!.prepareAsync()
                    log.player!!.setOnPreparedListener(MediaPreparedListener(log))
                    log.player!!.setOnCompletionListener(MediaCompletionListener(log))
                    log.player!!.setOnErrorListener(MediaErrorListener(log))
                    code_succ
                } catch (e: IOException) {
                    code_io
                }
            }
        }
        when (playResult) {
            code_is_empty -> {
                req.completeWithMessage("-1", "url不能为空")
            }

            code_url_error -> {
                req.completeWithMessage("-1", "url格式错误")
            }

            code_io -> {
                req.completeWithMessage("-1", "io异常")
            }

            code_succ -> {
                req.completeWithMessage("0", "调用成功")
            }

            else -> {
                req.completeWithMessage("-1", "其它错误")
            }
        }
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun resumeAudioSession(req: LegacyJsRequest<InvokeParam>) {
        val log = MultimediaUtils.getInstance()
        // Resumes only from PAUSED. In any other state, or with no player, nothing happens, but
        // the reply still reports success.
        if (log.player != null && log.player!!.status === MultimediaUtils.ManagedMediaPlayer.Status.PAUSED) {
            log.player!!.start()
        }
        req.completeWithMessage("0", "调用成功")
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun pauseAudioSession(req: LegacyJsRequest<InvokeParam>) {
        val log = MultimediaUtils.getInstance()
        // Pauses only a STARTED player, and the reply reports success either way.
        if (log.player != null && log.player!!.status === MultimediaUtils.ManagedMediaPlayer.Status.STARTED) {
            log.player!!.pause()
        }
        req.completeWithMessage("0", "调用成功")
    }

    @AbilityMethodForWeb(param = InvokeParam::class)
    fun stopAudioSession(req: LegacyJsRequest<InvokeParam>) {
        val log = MultimediaUtils.getInstance()
        // Releases the shared player, the same step playAudioSession runs before loading a new
        // URL.
        log.release()
        req.completeWithMessage("0", "调用成功")
    }
}
