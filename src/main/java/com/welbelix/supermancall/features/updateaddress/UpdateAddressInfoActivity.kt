/*
 * Lets the user edit the address on an info object passed in through the intent, then returns that
 * object to the caller. onCreate seeds the activity-scoped mState from the "key_sm_info" and
 * "updateAddrTitle" extras and mirrors mState.loading into the progress indicator. It also listens
 * on mUpdateAddressEvent for a province, city and area choice and writes that choice into the same
 * info object. ClickProxy is bound into the layout and drives going back, opening the picker and
 * submitting.
 */
package com.welbelix.supermancall.features.updateaddress

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.lifecycle.Observer
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.welbelix.architecture.ui.page.BaseActivity
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.welbelix.supermancall.BR
import com.welbelix.supermancall.R
import com.welbelix.supermancall.core.GlobalInfoViewModel

@NBSInstrumented
class UpdateAddressInfoActivity : BaseActivity() {

    /**
     * Holds loading, smInfo and address. It is lateinit, so reading it before initViewModel
     * assigns it throws, and that includes building the binding config below.
     */
    lateinit var mState: UpdateSmInfoActivityViewModel

    /**
     * Shared at activity scope so the picker dialog can publish its selection to this screen.
     */
    lateinit var mUpdateAddressEvent: UpdateAddressEvent

    /**
     * Binds mState as the layout variable vm and a new ClickProxy as updateSmClick, so the
     * layout's click handlers call into that proxy.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_update_address, BR.vm, mState).addBindingParam(BR.updateSmClick, ClickProxy())
    }

    override fun initViewModel() {
        mState = getActivityScopeViewModel(UpdateSmInfoActivityViewModel::class.java)
        getApplicationScopeViewModel(GlobalInfoViewModel::class.java)
        mUpdateAddressEvent = getActivityScopeViewModel(UpdateAddressEvent::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        mState.loading.observe(this) { loading: Boolean ->
            if (loading) {
                showLoadingProgress()
            } else {
                hideLoadingProgress()
            }
        }

        // Missing extras leave these values null; smInfo stays null when no "key_sm_info" was
        // passed.
        mState.smInfo.value = intent.getParcelableExtra("key_sm_info")
        mState.address.value = intent.getStringExtra("updateAddrTitle")

        mUpdateAddressEvent.eventLiveData.observe(
            this,
            Observer {
                // Each level may be absent, and a missing one clears both its name and its id
                // below rather than keeping the old value. For example, a choice with only a
                // province and a city sets area and areaId to null.
                val province: County? = it.data.getParcelable("province")
                val city: County? = it.data.getParcelable("city")
                val area: County? = it.data.getParcelable("area")

                // The fields are changed in place on the existing object, so observers learn of
                // the change only through the post below. When smInfo is null, nothing is written
                // and null is posted.
                val stateValue = mState.smInfo.value
                stateValue?.province = province?.zzAreaName
                stateValue?.provinceId = province?.zzAreaId
                stateValue?.city = city?.zzAreaName
                stateValue?.cityId = city?.zzAreaId
                stateValue?.area = area?.zzAreaName
                stateValue?.areaId = area?.zzAreaId

                // postValue delivers on the main thread later, so observers see the new value
                // after this callback has returned.
                mState.smInfo.postValue(stateValue)
            }
        )
        NBSAppInstrumentation.activityCreateEndIns()
    }

    inner class ClickProxy {
        fun back() = finish()

        /** Opens the province/city/county picker; its choice comes back through mUpdateAddressEvent. */
        fun selectAddress() = AddressDialogNew().show(supportFragmentManager, "AddressDialogNew")

        /** Hands the edited info back to the page that opened this screen. */
        fun submit() {
            // Uses the same key the screen was started with, so the caller reads back the edited
            // object; a null smInfo goes back as a null extra.
            setResult(RESULT_OK, Intent().putExtra("key_sm_info", mState.smInfo.value))
            finish()
        }
    }




    /**
     * Reports the gesture to the instrumentation before normal dispatch; the return value is the
     * framework's own.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Each lifecycle override brackets its super call with the matching begin and end
     * instrumentation calls, except onStop, which only reports before super.
     */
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

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }



}
