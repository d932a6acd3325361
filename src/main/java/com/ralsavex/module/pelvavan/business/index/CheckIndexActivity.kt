/*
 * Runs the check index screen for the current order. onCreate reads the order from
 * MCS.instance.initData and shows the channel choice only for one source and type. It then
 * attaches observers and requests the index list. Responses come back through hidIndexRequest
 * LiveData, and the observers hide the loading state and split the list by position into the auto,
 * hand and online entries. The online button fetches a token first and opens the web check only
 * after a non-empty token is saved. The hand button opens its URL at once.
 */
package com.ralsavex.module.pelvavan.business.index

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ralsavex.module.pelvavan.BR
import com.ralsavex.module.pelvavan.R
import com.ralsavex.module.pelvavan.common.network.handle
import com.ralsavex.module.pelvavan.common.view.BaseActivity
import com.ralsavex.module.pelvavan.common.view.webview.BaseCheckWebViewActivity
import com.ralsavex.module.pelvavan.config.KeyConstants
import com.ralsavex.module.pelvavan.init.MCS
import com.ralsavex.module.pelvavan.track.OneLineTrace

import com.kunminx.architecture.ui.page.DataBindingConfig

import java.io.File

@NBSInstrumented
class CheckIndexActivity : BaseActivity() {
    /**
     * Set in initViewModel; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mState: CheckIndexActivityViewModel
    lateinit var mOrderNo:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OneLineTrace.traceOpenCheckIndexPage(MCS.instance.traceBaseParams)
        // Becomes an empty string when initData or its orderNo is null, so the index request is
        // still sent with "".
        mOrderNo = MCS.instance.initData?.orderNo.orEmpty()

        val orderSourceId = MCS.instance.initData?.orderSourceId
        val orderType = MCS.instance.initData?.orderType

        // 仅该订单来源与类型展示渠道选择
        if (orderSourceId == "1" && orderType == "2") {
            // For example, source "1" with type "2" preselects channel "2", and the channel
            // observer copies it into priceChannel. Any other pair stores null there instead.
            mState.channel.value = "2"
            OneLineTrace.traceShowChannel(MCS.instance.traceBaseParams)
        } else {
            mState.channel.value = null
            OneLineTrace.traceHideChannel(MCS.instance.traceBaseParams)
        }

        addObserver()
        getData()

        ifNeedMakeDir()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a web check this screen started.
        MCS.instance.closeOneLineCheck()
    }


    private fun addObserver() {

        mState.loadingVisible.observe(this) {
            toggleLoadingProgress(it)
        }

        // Entries are taken by position: 0 is auto, 1 is hand, 2 is online. A two-item list sets
        // auto and hand but leaves the online entry and its stored detect URL unchanged. The
        // loading state is cleared before the result is examined.
        mState.hidIndexRequest.checkIndexData.observe(this) {
            mState.loadingVisible.value = false
            it.handle(
                    onSuccess = {

                        if ((it?.size ?: 0) >= 1) {
                            mState.autoCheckInfo.value = it?.getOrNull(0)
                        }
                        if ((it?.size ?: 0) >= 2) {
                            mState.handleCheckInfo.value = it?.getOrNull(1)
                        }
                        if ((it?.size ?: 0) >= 3) {
                            mState.onelineCheckInfo.value = it?.getOrNull(2)
                            MCS.instance.onelineUpdoorCheckUrl = mState.onelineCheckInfo.value?.webDetectUrl
                        }

                    }
            )
        }

        mState.channel.observe(this) {
            // Every channel change, including the initial null, is written through to
            // priceChannel. Nothing is written when initData is null.
            MCS.instance.initData?.priceChannel = it
        }

        // Second step of the online button. The token is saved before navigation, and an empty
        // result only shows a toast.
        mState.hidIndexRequest.onelineTokenLiveData.observe(this) {
            mState.loadingVisible.value = false
            it.handle(onSuccess = {
                if (it.isNullOrEmpty()) {
                    showShortToast("获取到质检中台Token为空")
                } else {
                    MCS.instance.saveOnelineToken(it)
                    goOnelineCheck()
                }
            })
        }
    }

    private fun getData() {
        mState.loadingVisible.value = true
        mState.hidIndexRequest.getIndexInfo(mOrderNo)
    }

    /**
     * When urlWithLine is null, no activity starts and the user gets no message.
     */
    fun goOnelineCheck() {
        val intent = Intent(
                this,
                BaseCheckWebViewActivity::class.java

        )
        mState.onelineCheckInfo.value?.urlWithLine?.let {
            intent.putExtra(KeyConstants.KEY_BROWSER_URL, it);
            startActivity(intent);
        };//链接地址
    }

    override fun initViewModel() {
        mState = getActivityScopeViewModel(CheckIndexActivityViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {

        return DataBindingConfig(R.layout.module_check_spirit_activity_check_index, BR.vm, mState)
                .addBindingParam(BR.click, ClickProxy())
    }

    inner class ClickProxy {
        fun clickOnelineCheck() {
            OneLineTrace.traceClickOneLine(MCS.instance.traceBaseParams)
            // Without order data, the click reports an error, completes the flow and closes this
            // screen.
            if (MCS.instance.initData == null) {
                OneLineTrace.traceSysError(null)
                Toast.makeText(this@CheckIndexActivity, "系统异常，请稍后重试", Toast.LENGTH_SHORT).show()
                MCS.instance.onComplete()
                finish()
                return
            }
            // The spinner stays visible until onelineTokenLiveData delivers a result.
            mState.loadingVisible.value = true
            mState.hidIndexRequest.getOnelineToken()

        }

        fun clickHandCheck() {
            OneLineTrace.traceClickHand(MCS.instance.traceBaseParams)
            if (MCS.instance.initData == null) {
                OneLineTrace.traceSysError(null)
                Toast.makeText(this@CheckIndexActivity, "系统异常，请稍后重试", Toast.LENGTH_SHORT).show()
                MCS.instance.onComplete()
                finish()
                return
            }
            val intent = Intent(
                    this@CheckIndexActivity,
                    BaseCheckWebViewActivity::class.java
            )
            // Unlike the online path, no token is fetched; a null url leaves the click with no
            // effect.
            mState.handleCheckInfo.value?.url?.let {
                intent.putExtra(KeyConstants.KEY_BROWSER_URL, it);
                startActivity(intent);
            };//链接地址
        }

        fun clickBack() {
            MCS.instance.onComplete()
        }

        fun clickSelectChannel() {
            if (MCS.instance.initData == null) {
                Toast.makeText(this@CheckIndexActivity, "系统异常，请稍后重试", Toast.LENGTH_SHORT).show()
                MCS.instance.onComplete()
                finish()
                return
            }
            // A choice in the popup goes into channel, and its observer forwards it to
            // priceChannel.
            SelectChannelPopup(this@CheckIndexActivity, {
                mState.channel.value = it
            }).apply {

                setBackgroundColor(0)
                // Anchors the popup on the channel text view, which must exist in the bound
                // layout.
                showPopupWindow(this@CheckIndexActivity.findViewById<View>(R.id.tv_channel))
            }
        }

    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Called after the default back handling, so onComplete also runs when the activity
        // finishes this way.
        MCS.instance.onComplete()

    }

    /**
     * Creates an "scapp" folder under the external storage root when it is missing; mkdirs also
     * creates any missing parent folders.
     */
    private fun ifNeedMakeDir() {
        val file = File(
                Environment.getExternalStorageDirectory()
                        .toString() + File.separator + "scapp"
        )
        if (!file.exists()) {
            if (!file.mkdirs()) {
                TAG
            } else {
                TAG
            }
        } else {
            TAG
        }
    }
}
