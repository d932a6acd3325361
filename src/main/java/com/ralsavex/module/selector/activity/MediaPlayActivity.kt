/*
 * Shows one image, whose path comes from the intent's "srcPath" extra, full screen using Glide,
 * with a back button wired to MediaCloseClickListener. Lifecycle and input callbacks call NBS
 * instrumentation hooks around the framework's own handling.
 */
package com.ralsavex.module.selector.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.selector.R
import app.selector.camera.MediaCloseClickListener
import com.bumptech.glide.Glide

@NBSInstrumented
class MediaPlayActivity : AppCompatActivity() {

    @JvmField
    var showImage: AppCompatImageView ?= null
    @JvmField
    var backButton: AppCompatImageView ?= null

    companion object {
        const val defaultIndex: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The begin hook runs before super so the measured span covers the whole of onCreate, so
        // every exit path must reach a matching end hook.
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selector_activity_media_play)

        showImage = findViewById(R.id.iv_show)
        backButton = findViewById(R.id.iv_back)
        // With no "srcPath" extra, the end hook is called and onCreate returns early, leaving the
        // back button without a click listener and the image view empty.
        var image : String? = intent.getStringExtra("srcPath") ?: run {
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }

        // The listener is given this activity as its argument.
        backButton?.setOnClickListener(MediaCloseClickListener(this))
        try {
            // Load the image at srcPath as a bitmap into the preview view
            Glide.with(this).asBitmap().load(image).into(showImage!!)
        } catch (t: Throwable) {
            // A load failure is only printed, and the activity stays open showing nothing.
            t.printStackTrace()
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * The gesture is recorded first; the returned result is the framework's own.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Unlike the other lifecycle hooks, stop uses a single call made before super, with no end
     * call.
     */
    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
