/*
 * Records phone-state broadcasts into the shared CallLogCache and starts a contact order lookup
 * for incoming calls. Each broadcast stamps the current time, both as milliseconds and as a GMT+8
 * string, then reads EXTRA_STATE and branches. RINGING stores the number and ring time and sends a
 * digits-only number to ContactOrderInfoDialog. OFFHOOK counts as outgoing unless a ring was seen
 * within the last 60 seconds, and IDLE clears the phone and ring time. The branches depend on
 * broadcast order, because OFFHOOK reads the lastTime that RINGING wrote.
 */
package com.welbelix.supermancall.core.hardware.sim

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import app.calllog.CallLogCache
import app.lego.trace.LegacyLegoTracer
import app.tracking.ExperienceLogger
import com.welbelix.supermancall.data.bean.ContactOrderInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Only the PHONE_STATE action changes the cache; any other action is traced and then ignored.
 */
class PhoneReceiver : BroadcastReceiver() {
    /**
     * Reading the call state needs the phone-state permission, and the lint check is suppressed
     * here. Without the permission, the SecurityException is caught by runCatching and printed.
     */
    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or context returns before anything is traced.
        intent ?: return
        context ?: return
        // Any exception in the body goes to onFailure and is printed, so the cache may be left
        // partly updated.
        runCatching {
            val action = intent.action
            "action: " + action + "\n"
            LegacyLegoTracer.trace(
                "app_PhoneReceiver",
                "APP: 电话广播监听-收到广播",
                intent.toString()
            )
            if (action == "android.intent.action.PHONE_STATE") {
                // This one timestamp is shared by the cache date, lastTime and the order request,
                // so they agree exactly.
                val callDate = System.currentTimeMillis()
                CallLogCache.date = callDate
                // 格式化为东八区时间
                val callDateStr = try {
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    // The zone is fixed at GMT+08:00 whatever the device zone is; for example, 0
                    // ms formats as "1970-01-01 08:00:00".
                    format.timeZone = TimeZone.getTimeZone("GMT+08:00")
                    format.format(Date(callDate))
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
                // If formatting failed, this is null.
                CallLogCache.dateStr = callDateStr
                //获取电话状态
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                val callCurrentState: Int?
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From API 31 the state is read for the subscription; older versions use the
                    // deprecated callState.
                    callCurrentState = tm?.callStateForSubscription
                } else {
                    @Suppress("DEPRECATION")
                    callCurrentState = tm?.callState
                }

                // Kotlin == compares string content, so the EXTRA_STATE_* constants match the
                // extra's text.
                val callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE)
                "call status:【" + callState + "】       " + callCurrentState
                // 电话号码
                @Suppress("DEPRECATION")
                val callNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
                // A missing state or number is logged as an empty string rather than null.
                ExperienceLogger.logEvent(
                    "phone_state_change", mapOf(
                        "state" to (callState ?: ""),
                        "number" to (callNumber ?: "")
                    )
                )
                if (callState == TelephonyManager.EXTRA_STATE_RINGING) {
                    "**********************监测到来电 <-<-<- ************ 电话号码: $callNumber"
                    // The ring time is kept so a following OFFHOOK can tell an answered call from
                    // a dialled one.
                    CallLogCache.lastTime = callDate
                    CallLogCache.phone = callNumber
                    CallLogCache.type = 1
                    CallLogCache.callType = 1

                    LegacyLegoTracer.trace(
                        "app_PhoneReceiver",
                        "APP: 电话广播监听-来电",
                        callNumber.toString()
                    )
                    // 只保留号码中的数字
                    val orderPhoneNumber = try {
                        // Everything except ASCII digits is dropped, e.g. "+12 (34) 5-6" gives
                        // "123456". A null number gives "".
                        val builder = StringBuilder()
                        callNumber?.trim()?.toString()?.forEach {
                            if (it in '0'..'9') {
                                builder.append(it)
                            }
                        }
                        builder.toString()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        null
                    }

                    // A null or digit-free number sends no order request.
                    if (!orderPhoneNumber.isNullOrEmpty()) {
                        val orderRequest = ContactOrderInfo.Request(
                            orderPhoneNumber,
                            callDate,
                            callType = 1,
                            type = 1,
                        )
                        ContactOrderInfoDialog.request(orderRequest)
                    }
                } else if (callState == TelephonyManager.EXTRA_STATE_OFFHOOK) {
                    "**********************监测到呼出 ->->-> ************ 电话号码: $callNumber"
                    CallLogCache.type = 2
                    // If the ring was at t and OFFHOOK arrives at t+30000, then 30000 < 60000 and
                    // type becomes 1. With no earlier ring (lastTime null), type stays 2.
                    if (CallLogCache.lastTime?.let { System.currentTimeMillis() - it < 60000 } == true) {
                        CallLogCache.type = 1
                    }
                    // Clearing the ring time means a later OFFHOOK without a new ring counts as
                    // outgoing.
                    CallLogCache.lastTime = null
                    CallLogCache.phone = callNumber
                    CallLogCache.callType = 1
                    // The trace label follows the type just decided: 1 is "接通", 2 is "去电".
                    LegacyLegoTracer.trace(
                        "app_PhoneReceiver",
                        "APP: 电话广播监听-${if(CallLogCache.type ==1 )"接通" else "去电"}",
                        callNumber.toString()
                    )
                } else if (callState == TelephonyManager.EXTRA_STATE_IDLE) {
                    "**********************监测到空闲 ------ ************ 电话号码: $callNumber"
                    // The phone and the ringing time are cleared on idle. Type, callType and the
                    // call dates stay as set by the last event.
                    CallLogCache.phone = null
                    CallLogCache.lastTime = null
                    LegacyLegoTracer.trace(
                        "app_PhoneReceiver",
                        "APP: 电话广播监听-空闲",
                        callNumber.toString()
                    )
                }

                if (callDate > 0 || !callState.isNullOrEmpty()) return

                //版本号不同, 使用的监听电话类方法不同
                val tm2 = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Step 1、获得当前版本的API是否大于等于31
                    // Step 2、创建监听类的实例
                    val customCallBack = CallStateCallback()
                    // Step 3、注册电话状态监听
                    tm2.registerTelephonyCallback(context.mainExecutor, customCallBack)
                } else {
                    @Suppress("DEPRECATION")
                    tm2.listen(LegacyCallStateListener(), PhoneStateListener.LISTEN_CALL_STATE)
                }
            }
        }.onFailure { it.printStackTrace() }
    }

    /**
     * TelephonyCallback and its CallStateListener exist only from API 31, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    class CallStateCallback : TelephonyCallback(), TelephonyCallback.CallStateListener {
        /*************************
        来电响铃
        CALL_STATE_IDLE 0 // 无任何状态时
        CALL_STATE_RINGING 1 // 电话进来时
        CALL_STATE_OFFHOOK 2 // 接起电话时
         */
        override fun onCallStateChanged(state: Int) {
            when (state) {
                TelephonyManager.CALL_STATE_OFFHOOK -> "1-手机状态：通话中状态"
                TelephonyManager.CALL_STATE_RINGING -> "1-手机状态：来电话状态"
                TelephonyManager.CALL_STATE_IDLE -> "1-手机状态：空闲状态"
                else -> ""
            }
        }
    }

    // 方式 2： TelephonyManager
    @Suppress("DEPRECATION")
    class LegacyCallStateListener : PhoneStateListener() {
        /**
         * In Kotlin the phoneNumber parameter is declared non-null here, and the base
         * implementation is called before the state is matched.
         */
        override fun onCallStateChanged(state: Int, phoneNumber: String) {
            super.onCallStateChanged(state, phoneNumber)
            when (state) {
                TelephonyManager.CALL_STATE_OFFHOOK -> "2-手机状态：通话中状态 $phoneNumber"
                TelephonyManager.CALL_STATE_RINGING -> "2-手机状态：来电话状态 $phoneNumber"
                TelephonyManager.CALL_STATE_IDLE -> "2-手机状态：空闲状态 $phoneNumber"
                else -> ""
            }
        }

    }

}
