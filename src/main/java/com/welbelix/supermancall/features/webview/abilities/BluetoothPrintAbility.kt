/*
 * Lets a web page ask the app, through the JS bridge, to print a label on a Bluetooth printer,
 * either one order number as a barcode with optional text or a styled list of items. Each entry
 * method logs a trace event, checks the host activity, then calls its op method. If no device is
 * connected, the op method requests permissions; otherwise it connects, shows a confirm dialog on
 * the UI thread, and on confirm sends CPCL commands and answers the request. Each entry method
 * also registers a keyed observer on the printer's connectState, so that a later true value
 * retries the print.
 */
package com.welbelix.supermancall.features.webview.abilities

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.bluetooth.task.BluetoothPrinter
import app.image.util.DialogHelper2
import app.lego.client.LegoInitializer
import webview.container.bridge.WebContainerAbility
import webview.container.bridge.WebViewJsRequest
import app.util.common.ToastUtil
import app.log.AppLog
import com.ralsavex.module.webview.container.buz.bridge.AbilityGroupForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityMethodForWeb
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import cpcl.PrinterHelper

@AbilityGroupForWeb
class BluetoothPrintAbility : WebContainerAbility() {

    /**
     * Plain-print request last accepted; the connect-failure callback and the dialog's confirm
     * read it to answer JS, so each up_bluetoothPrint call overwrites what a pending retry will
     * answer.
     */
    private var mReq: WebViewJsRequest<PrintParam>? = null
    /**
     * Order number of the last plain-print request; it is both shown in the dialog text and
     * printed as the barcode.
     */
    private var mOrderNo = ""
    /**
     * Text printed under the barcode; when it is empty, only the barcode is printed.
     */
    private var mContent = ""
    // the connectState observer registered for each fragment's ViewModelStore
    private val connectObservers = HashMap<Int, Observer<Boolean>>()

    companion object {
        private const val PAGE_TYPE = "BluetoothPrintAbility"
        private const val BT_PRINT_START = "bt_print_start"
        private const val BT_PRINT_SUCCESS = "bt_print_success"
        private const val BT_PRINT_FAIL = "bt_print_fail"
        private const val BT_PRINT_CONNECT_START = "bt_print_connect_start"
        private const val BT_PRINT_CONNECT_SUCCESS = "bt_print_connect_success"
        private const val BT_PRINT_CONNECT_FAIL = "bt_print_connect_fail"
        private const val BT_PRINT_DIALOG_SHOW = "bt_print_dialog_show"
        private const val BT_PRINT_DIALOG_CONFIRM = "bt_print_dialog_confirm"
        private const val BT_PRINT_EXECUTE = "bt_print_execute"
        private const val BT_PRINT_ADD_DEVICE = "bt_print_add_device"
        private const val BT_PRINT_WITH_STYLE_START = "bt_print_with_style_start"
        private const val BT_PRINT_WITH_STYLE_FAIL = "bt_print_with_style_fail"
    }

    /**
     * Sends a trace event under PAGE_TYPE; when the Lego client is null, the event is dropped
     * without error.
     */
    private fun writeLog(
        actionType: String,
        params: Map<String, String>? = null
    ) {
        val legoClient = LegoInitializer.instance.client ?: return
        legoClient.trace(PAGE_TYPE, actionType, null, params)
    }

    /** Observes keyed by [key]: a later observer under the key replaces the earlier one, so each change is answered once. */
    private fun UnPeekLiveData<Boolean>.a(key: Int, owner: LifecycleOwner, observer: Observer<Boolean>) {
        // put returns the observer previously stored for this key, and that observer is detached
        // before the new one is added. Both print methods use the same key for a fragment, so a
        // with-style call replaces a plain-print observer and vice versa.
        connectObservers.put(key, observer)?.let { removeObserver(it) }
        observe(owner, observer)
    }

    /**
     * 蓝牙打印
     */
    @AbilityMethodForWeb(param = PrintParam::class)
    fun up_bluetoothPrint(req: WebViewJsRequest<PrintParam>) {
        val orderNo = req.data.orderNo
        val contentLength = req.data.content.length
        val activityName = hostActivity?.javaClass?.simpleName ?: "null"
        // Logged before the activity check, so requests rejected below are still traced.
        writeLog(BT_PRINT_START, mapOf(
            "order_no" to orderNo,
            "content_length" to contentLength.toString(),
            "activity" to activityName
        ))

        // With no host activity, the request is answered with -1 and no state is stored.
        if (hostActivity == null) {
            writeLog(BT_PRINT_FAIL, mapOf("reason" to "activity_is_null"))
            req.respondWithCode(-1, "activity is null", null)
            return
        }
        // The fields are set before opPrint because the connect callbacks and the dialog read
        // these fields rather than parameters.
        mReq = req
        mContent = req.data.content
        mOrderNo = req.data.orderNo
        // Tries once immediately; the observer below handles later connectState changes.
        opPrint()

        val connectState = BluetoothPrinter.instance.connectState
        val fragment = hostFragment!!
        // observe within the fragment's view lifecycle, keyed by its ViewModelStore
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        // The key is the identity hash of the fragment's ViewModelStore, so repeated calls from
        // the same fragment replace one observer instead of stacking them.
        connectState.a(System.identityHashCode(fragment.viewModelStore), viewLifecycleOwner,
            Observer<Boolean> {
                AppLog.log("接收到添加蓝牙设备事件===$it")
                writeLog(BT_PRINT_ADD_DEVICE, mapOf("event_value" to it.toString()))
                // Only true triggers a retry; false is just logged.
                if (it) {
                    opPrint()
                }
            }
        )
    }

    /**
     * 打印
     */
    private fun opPrint() {
        val printer = BluetoothPrinter.instance
        // With no connected device, nothing is answered here; printing resumes only if
        // connectState later emits true to the observer registered by the caller.
        if (printer.getConnectedDevice() == null) {
            writeLog(BT_PRINT_ADD_DEVICE, mapOf(
                "action" to "add_device",
                "reason" to "no_last_bond_device"
            ))
            printer.requestPermissions(hostActivity!!)
        } else {
            // Read again with !! since the branch above already saw it non-null.
            val connectedDevice = printer.getConnectedDevice()!!
            val deviceAddress = connectedDevice.address
            writeLog(BT_PRINT_CONNECT_START, mapOf("device_address" to deviceAddress))
            printer.connect(hostActivity!!, deviceAddress, {
                writeLog(BT_PRINT_CONNECT_SUCCESS, mapOf("device_address" to deviceAddress))
                // Printing waits for the user; only onConfirm is passed, so the success answer
                // comes only from that path.
                printConfirmDialog()
            }, {
                writeLog(BT_PRINT_CONNECT_FAIL, mapOf(
                    "device_address" to deviceAddress,
                    "print_type" to "normal"
                ))
                // A toast is shown and the JS request is answered with -1.
                ToastUtil.getInstance().showToast("连接失败，请重试")
                mReq?.respondWithCode(-1, "connect fail", null)
            })
        }
    }

    private fun printConfirmDialog() {
        // The dialog is shown and the CPCL commands are sent on the UI thread.
        hostActivity!!.runOnUiThread{
            writeLog(BT_PRINT_DIALOG_SHOW, mapOf(
                "type" to "normal",
                "order_no" to mOrderNo
            ))
            DialogHelper2.showConfirmDialog(hostActivity!!, "蓝牙打标",
                "打印订单号:" + mOrderNo + "，确认打印吗？",
                onConfirm = {
                    writeLog(BT_PRINT_DIALOG_CONFIRM, mapOf(
                        "type" to "normal",
                        "order_no" to mOrderNo
                    ))
                    writeLog(BT_PRINT_EXECUTE, mapOf(
                        "type" to "normal",
                        "order_no" to mOrderNo,
                        "content_length" to mContent.length.toString()
                    ))
                    // order number as a barcode, the content as text below it
                    PrinterHelper.printAreaSize("0", "200", "200", "170", "1")
                    PrinterHelper.Align(PrinterHelper.CENTER)
                    PrinterHelper.Barcode(PrinterHelper.BARCODE, PrinterHelper.code128, "1", "1", "50", "0", "5",
                        true, "8", "0", "5", mOrderNo)
                    if (mContent.isNotEmpty()) {
                        PrinterHelper.Text(PrinterHelper.TEXT, "24", "0", "0", "90", mContent)
                    }
                    PrinterHelper.Form()
                    PrinterHelper.Print()
                    mReq?.respondWithCode(0, null, null)
                    writeLog(BT_PRINT_SUCCESS, mapOf(
                        "type" to "normal",
                        "order_no" to mOrderNo
                    ))
                }
            ).show()
        }
    }

    /**
     * 使用样式打印
     */
    @AbilityMethodForWeb(param = PrintWithStyleListParam::class)
    fun up_bluetoothPrintWithStyle(req: WebViewJsRequest<PrintWithStyleListParam>) {
        // A null list counts as 0 in the trace.
        val contentCount = req.data.printContents?.size ?: 0
        val activityName = hostActivity?.javaClass?.simpleName ?: "null"
        writeLog(BT_PRINT_WITH_STYLE_START, mapOf(
            "content_count" to contentCount.toString(),
            "activity" to activityName
        ))

        if (hostActivity == null) {
            writeLog(BT_PRINT_WITH_STYLE_FAIL, mapOf("reason" to "activity_is_null"))
            req.respondWithCode(-1, "activity is null", null)
            return
        }
        // A null or empty list is rejected with -1 before any connection is attempted.
        if (req.data.printContents.isNullOrEmpty()) {
            writeLog(BT_PRINT_WITH_STYLE_FAIL, mapOf("reason" to "print_content_is_null"))
            req.respondWithCode(-1, "print content is null", null)
            return
        }

        // The request is passed along rather than stored in fields, so each retry answers the
        // request it was registered with.
        opPrintWithStyle(req)

        val connectState = BluetoothPrinter.instance.connectState
        val fragment = hostFragment!!
        // observe within the fragment's view lifecycle, keyed by its ViewModelStore
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        connectState.a(System.identityHashCode(fragment.viewModelStore), viewLifecycleOwner,
            Observer<Boolean> {
                AppLog.log("接收到添加蓝牙设备事件===$it")
                writeLog(BT_PRINT_ADD_DEVICE, mapOf("event_value" to it.toString()))
                if (it) {
                    // Retries with the request captured when this observer was created.
                    opPrintWithStyle(req)
                }
            }
        )
    }

    private fun opPrintWithStyle(req: WebViewJsRequest<PrintWithStyleListParam>) {
        val printer = BluetoothPrinter.instance
        if (printer.getConnectedDevice() == null) {
            writeLog(BT_PRINT_ADD_DEVICE, mapOf(
                "action" to "add_device",
                "reason" to "no_last_bond_device"
            ))
            printer.requestPermissions(hostActivity!!)
        } else {
            val connectedDevice = printer.getConnectedDevice()!!
            val deviceAddress = connectedDevice.address
            writeLog(BT_PRINT_CONNECT_START, mapOf("device_address" to deviceAddress))
            printer.connect(hostActivity!!, deviceAddress, {
                writeLog(BT_PRINT_CONNECT_SUCCESS, mapOf("device_address" to deviceAddress))
                printConfirmDialogWithStyle(req)
            }, {
                writeLog(BT_PRINT_CONNECT_FAIL, mapOf(
                    "device_address" to deviceAddress,
                    "print_type" to "with_style"
                ))
                // The with-style request is also answered with -1 on connect failure.
                ToastUtil.getInstance().showToast("连接失败，请重试")
                req.respondWithCode(-1, "connect fail", null)
            })
        }
    }

    private fun printConfirmDialogWithStyle(req: WebViewJsRequest<PrintWithStyleListParam>?) {
        // If the activity is gone, no dialog is shown and the request stays unanswered.
        hostActivity?.runOnUiThread{
            val contentCount = req?.data?.printContents?.size ?: 0
            writeLog(BT_PRINT_DIALOG_SHOW, mapOf(
                "type" to "with_style",
                "content_count" to contentCount.toString()
            ))
            DialogHelper2.showConfirmDialog(hostActivity!!, "蓝牙打标",
                "确认打印吗？",
                onConfirm = {
                    writeLog(BT_PRINT_DIALOG_CONFIRM, mapOf(
                        "type" to "with_style",
                        "content_count" to (req?.data?.printContents?.size ?: 0).toString()
                    ))
                    writeLog(BT_PRINT_EXECUTE, mapOf(
                        "type" to "with_style",
                        "content_count" to (req?.data?.printContents?.size ?: 0).toString()
                    ))
                    val contents = req?.data?.printContents ?: listOf()
                    if (contents.isNotEmpty()) {
                        PrinterHelper.printAreaSize("0", "200", "200", "170", "1")
                        // vertical position of the next item, grows with each printed item
                        var offset = 0
                        for (param in contents) {
                            // Empty items are skipped without advancing offset.
                            if (param.content.isEmpty()) {
                                continue
                            }
                            // The align getter already turns an empty value into CENTER.
                            PrinterHelper.Align(param.align ?: "LEFT")
                            // Bold is set only for "bold" and is reset to "0" after every item, so
                            // it never carries over to the next item.
                            if (param.textStyle == "bold") {
                                PrinterHelper.SetBold("1")
                            }
                            val itemHeight: Int
                            val itemMargin: Int
                            if (param.contentType == "BARCODE") {
                                // Content of up to 9 characters gets "2", longer content gets "1";
                                // for example, "123456789" gives "2" and "1234567890" gives "1".
                                val ratio = if (param.content.length <= 9) "2" else "1"
                                // contentType ("BARCODE") is passed as the barcode command, and
                                // contentCode defaults to "128" for barcodes.
                                PrinterHelper.Barcode(param.contentType, param.contentCode, ratio, "1", param.height,
                                    param.marginLeft.toString(), ((param.marginTop ?: 2) + offset).toString(),
                                    true, "8", "0", "5", param.content)
                                // barcode height plus the line of text printed under it
                                itemHeight = (param.height ?: "50").toInt() + 34
                                itemMargin = param.marginTop ?: 2
                            } else {
                                // For text items, contentCode (default "20") and contentType go
                                // straight to the Text command.
                                PrinterHelper.Text(param.contentType, param.contentCode, "0",
                                    param.marginLeft.toString(), ((param.marginTop ?: 2) + offset).toString(),
                                    param.content)
                                itemHeight = (param.height ?: "24").toInt()
                                itemMargin = param.marginTop ?: 2
                            }
                            // Each item's own margin and height push down every later item.
                            offset += itemHeight + itemMargin
                            PrinterHelper.SetBold("0")
                        }
                        PrinterHelper.Form()
                        PrinterHelper.Print()
                    }
                    req?.respondWithCode(0, null, null)
                    writeLog(BT_PRINT_SUCCESS, mapOf(
                        "type" to "with_style",
                        "content_count" to (req?.data?.printContents?.size ?: 0).toString()
                    ))
                }
            ).show()
        }
    }

    /**
     * List of styled items for up_bluetoothPrintWithStyle; a null or empty list is rejected before
     * printing.
     */
    data class PrintWithStyleListParam(
        @field:AbilityRequiredFiled
        val printContents: List<PrintWithStyleParam>?
    ) : InvokeParam() {
        override fun toString(): String = "PrintNewParam(printContents=$printContents)"
    }

    @Keep
    data class PrintWithStyleParam(
        @field:AbilityRequiredFiled
        val contentType: String,
        @field:AbilityRequiredFiled
        val content: String,
        @field:AbilityRequiredFiled
        val textStyle: String
    ) {
        // empty values fall back to defaults that depend on the content type or alignment
        var align: String? = null
            get() = if (field.isNullOrEmpty()) "CENTER" else field

        /**
         * Defaults to "128" for BARCODE and "20" for other content types.
         */
        var contentCode: String? = null
            get() = if (field.isNullOrEmpty()) (if (contentType == "BARCODE") "128" else "20") else field
            private set

        /**
         * Defaults to "80" for BARCODE and "16" otherwise, so the callers' own fallbacks are never
         * reached.
         */
        var height: String? = null
            get() = if (field.isNullOrEmpty()) (if (contentType == "BARCODE") "80" else "16") else field

        /**
         * Depends on the align getter: an unset or empty align reads as CENTER and gives 0; for
         * example, align "LEFT" gives 110.
         */
        var marginLeft: Int? = null
            get() = field ?: if (align == "CENTER") 0 else 110
            private set

        /**
         * Defaults to 3 for BARCODE and 1 otherwise.
         */
        var marginTop: Int? = null
            get() = field ?: if (contentType == "BARCODE") 3 else 1
            private set
    }

    /**
     * Order number and text for up_bluetoothPrint; both are marked as required fields.
     */
    data class PrintParam(
        @field:AbilityRequiredFiled
        val orderNo: String,
        @field:AbilityRequiredFiled
        val content: String
    ) : InvokeParam()
}
