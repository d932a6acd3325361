package com.welbelix.supermancall.utils

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * A countdown that reports the time left every interval and its end, and stops when the lifecycle
 * it observes is destroyed (through its LifeCycleCountdownTimer_LifecycleAdapter).
 */
class LifeCycleCountdownTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    private val tick: (Long) -> Unit,
    private val finish: () -> Unit,
) : CountDownTimer(millisInFuture, countDownInterval), LifecycleObserver {

    override fun onTick(millisUntilFinished: Long) {
        tick(millisUntilFinished)
    }

    override fun onFinish() {
        finish()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifeDestroy() {
        cancel()
    }
}
