/*
 * Routes calls made from web page JavaScript to native ability methods and sends the results back
 * through the container's callbacks. onNativeMethodCall refreshes the whitelist.
 * executeInvokeCommand then checks the page URL on a main-scope coroutine and may block APIs that
 * are disabled while a prerender template is rendering. invokeNativeMethod parses the JSON
 * parameter into the ability's declared type, validates it and invokes the ability by reflection.
 * initBridge must run before any call because the fields are lateinit. onDestroy cancels the
 * coroutine scope and detaches the ability groups. Replies use invokeJs, and their states depend
 * on the protocol version.
 */
package com.ralsavex.module.webview.container.buz.bridge.protocol

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import com.ralsavex.module.webview.container.WebContainer
import com.ralsavex.module.webview.container.buz.bridge.AbilityRequiredFiled
import com.ralsavex.module.webview.container.buz.bridge.InterfaceCallbackState
import com.ralsavex.module.webview.container.buz.bridge.InvokeParam
import com.ralsavex.module.webview.container.buz.bridge.JSMethodParam
import com.ralsavex.module.webview.container.buz.bridge.JSMethodParamV2
import com.ralsavex.module.webview.container.buz.feconf.FeConfigManager
import com.ralsavex.module.webview.container.buz.whitelist.ValidateResult
import com.ralsavex.module.webview.container.buz.whitelist.WhiteListManager
import com.ralsavex.module.webview.container.helper.WebInvokeLogMonitor
import com.ralsavex.module.webview.container.widget.WebContainerLayout
import com.ralsavex.module.webview.lib.webcontainer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.base.AppContext
import webview.container.bridge.AbilityMethodWrapper
import webview.container.bridge.ContainerErrors
import webview.container.bridge.WebInvokeParam
import app.webview.ability2.BaseAbility
import app.webview.ability2.BridgeInvocation
import app.webview.ability2.JsContainer
import app.dialog.click.CopyTextClickListener
import app.dialog.click.DismissDialogClickListener
import app.dialog.click.NativeContainerHost
import app.webview.misc.listeners.JsonUtils
import java.lang.reflect.Field
import java.lang.reflect.Type
import java.util.regex.Pattern

/**
 * JSBridge基类
 */
abstract class AbsJsBridge : CoroutineScope by MainScope() {

  /**
   * Set only by initBridge. Reading it before then throws UninitializedPropertyAccessException.
   */
  lateinit var context: Context

  /**
   * Supplies the page URL that is checked and receives every invokeJs reply.
   */
  lateinit var jsContainer: JsContainer

  /**
   * Keyed by the interface name sent from JS. A missing key produces the not-found reply. When
   * initBridge gets null this map is empty, so every call is reported as not found.
   */
  internal lateinit var abilityMethodMap: Map<String, AbilityMethodWrapper>

  /**
   * Every group in this list is detached in onDestroy.
   */
  internal lateinit var abilityGroupList: List<BaseAbility>

  abstract fun getJavascriptInterfaceName(): String

  abstract fun getContainerName(): String

  /**
   * Subclasses wrap the parsed parameter into the object passed to the ability method. Its
   * startTime is copied into the native log entry.
   */
  abstract fun <T : InvokeParam> generateJsReq(
    version: String,
    interfaceName: String,
    containerName: String,
    jsContainer: JsContainer,
    param: T
  ): BridgeInvocation<T>

  /**
   * 执行调用
   */
  private fun executeInvokeCommand(
    protocolVersion: String?,
    interfaceName: String?,
    interfaceParam: String?
  ) {
    // Runs on MainScope, so the dialog and the reflective invoke both run on the main thread. Once
    // onDestroy cancels the scope, new launches do not run. A container without a URL drops the
    // call silently.
    launch {
      val webUrl: String = jsContainer.url ?: return@launch
      WebContainer.getBridge().tracker.trace(
        "ZHUANZHUANM",
        "nativeMethodCalled",
        mapOf("url" to webUrl, "method" to interfaceName)
      )
      // Only a valid result proceeds to invocation. Any other result skips to the failure trace
      // below.
      val checkResult: ValidateResult = WhiteListManager.instance.checkAccessApi(webUrl)
      if (checkResult.isValid()) {
        // 检查预渲染模版中禁止调用的接口
        if (WebContainer.isInitialized) {
          // Interception needs all of these: a NativeContainerHost, a name listed in the config's
          // disabled APIs, and a current activity. If there is no activity, the flag stays false
          // and the call goes ahead.
          var interceptInvoke = false
          val jsContainerHost = jsContainer.jsContainerHost
          if (WebContainer.isInitialized && jsContainerHost is NativeContainerHost) {
            val testingPrerenderTemplateDisabledApis =
              FeConfigManager.config?.testingPrerenderTemplateDisabledApis
            if (!interfaceName.isNullOrEmpty()
              && testingPrerenderTemplateDisabledApis?.contains(interfaceName) == true
            ) {
              AppContext.Holder.INSTANCE.activity?.let { activity ->
                // check 結果：api 調用攔截打開 dialog
                val commonDialog = Dialog(activity, R.style.webcontainer_base_dialog_theme)
                commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // The dialog cannot be dismissed by back or an outside touch, so only its buttons
                // close it.
                commonDialog.setCancelable(false)
                commonDialog.setCanceledOnTouchOutside(false)
                commonDialog.setOwnerActivity(activity)
                val prompt =
                  "在预渲染模版渲染过程中，禁止调用 " + interfaceName + " 接口，请联系 " + webUrl + " 业务方进行调整"
                val btns =
                  listOf<String>("知道了", "复制业务方链接")
                val closeDialogClickListener = DismissDialogClickListener(commonDialog)
                val copyBizUrlClickListener =
                  CopyTextClickListener(commonDialog, webUrl, activity)
                val dialogViewContainer =
                  LayoutInflater.from(activity)
                    .inflate(R.layout.webcontainer_dialog_common, null, false)
                val dialogTitleTv: TextView =
                  dialogViewContainer.findViewById(R.id.webcontainer_dialog_title_text)
                dialogTitleTv.setText("预渲染模版 API 禁用提示")
                val dialogContentTv: TextView =
                  dialogViewContainer.findViewById(R.id.webcontainer_dialog_content_text)
                dialogContentTv.setText(prompt)
                // The close icon is hidden so that the two buttons are the only way out.
                dialogViewContainer.findViewById<View>(R.id.webcontainer_dialog_close_btn).visibility = View.GONE
                val buttonOneTV: TextView = dialogViewContainer.findViewById(R.id.webcontainer_dialog_operate_one_btn)
                val buttonTwoTV: TextView = dialogViewContainer.findViewById(R.id.webcontainer_dialog_operate_two_btn)
                // The list above has two labels, so the second branch runs. The first button
                // dismisses the dialog and the second copies the page URL.
                when (btns.size) {
                  1 -> {
                    buttonTwoTV.visibility = View.GONE
                    buttonOneTV.text = btns[0]
                    buttonOneTV.setBackgroundResource(R.drawable.webcontainer_dialog_bottom_button_background)
                    dialogViewContainer.findViewById<View>(R.id.webcontainer_dialog_btn_middle_divider).visibility = View.GONE
                  }

                  2 -> {
                    buttonOneTV.text = btns[0]
                    buttonTwoTV.text = btns[1]
                  }
                }
                buttonOneTV.setOnClickListener(closeDialogClickListener)
                buttonTwoTV.setOnClickListener(copyBizUrlClickListener)
                commonDialog.setContentView(dialogViewContainer)
                commonDialog.show()
                // Set only after the dialog is shown, so the call is dropped exactly when the user
                // is told why.
                interceptInvoke = true
              }
            }
          }
          if (interceptInvoke) {
            return@launch
          }
        }
        // Reached only when the whitelist check passed and nothing intercepted the call.
        invokeNativeMethod(protocolVersion, interfaceName, interfaceParam, webUrl)
        return@launch
      }
      // The failure trace sends the URL without its query: for example, "page?x=1" is traced as
      // "page".
      try {
        WebContainer.getBridge().tracker.trace(
          "webWhiteAuth",
          "webUrlAuthFailedV2",
          mapOf(
            "url" to SPLIT_BY_Q.split(webUrl)[0],
            "method" to interfaceName
          )
        )
      } catch (e: Throwable) {
        // Tracing errors are logged and swallowed so that they cannot fail the coroutine.
        WebContainer.getBridge().logger.error(TAG, "buryingPoint error", e)
      }
    }
  }

  /**
   * v2 callers get API_NOT_FOUND. Any other version, including null, gets NOT_FOUND.
   */
  private fun getApiNotFoundState(version: String?): InterfaceCallbackState {
    return if (ProtocolVersion.isV2(version)) InterfaceCallbackState.API_NOT_FOUND else InterfaceCallbackState.NOT_FOUND
  }

  @Suppress("BlockingMethodInNonBlockingContext")
  private fun invokeNativeMethod(
    protocolVersion: String?,
    interfaceName: String?,
    interfaceParam: String?,
    webUrl: String?
  ) {
    // native监听器和原生日志
    val nativeLog = if (WebContainer.isInitialized) {
      // Only WebContainerLayout containers get a log entry. Others leave nativeLog null.
      val jsContainerLayout = jsContainer as? WebContainerLayout
      jsContainerLayout?.let {
        // 参数超过5000字符时截断
        val nativeLogParamString = if (interfaceParam != null && interfaceParam.length > 5000) {
          WebInvokeLogMonitor.truncateParam(interfaceParam)
        } else {
          interfaceParam
        }
        // 生成Native监听日志
        val logEntry = WebInvokeLogMonitor.NativeLogEntry(
          it.uniqueId,
          interfaceName,
          protocolVersion,
          nativeLogParamString
        )
        // 按容器记录Native日志
        WebInvokeLogMonitor.nativeLogsByContainer.getOrPut(it.uniqueId) { mutableListOf() }
          .add(logEntry)
        // 分发日志更新
        WebInvokeLogMonitor.dispatchInvokeChange(it.uniqueId)
        // The entry is returned so that a later step can set its timestamp.
        logEntry
      }
    } else {
      null
    }

    // Checks run in order: version, then name, then parameter. The null-name case returns without
    // a trace event.
    if (protocolVersion == null) {
      WebContainer.getBridge().logger.warn(TAG, "#invokeNativeMethod# protocolVersion is null")
      nativeMethodBuryingPoint("nativeMethodProtocolVersionEmpty", webUrl, interfaceName)
      return
    }
    if (interfaceName == null) {
      WebContainer.getBridge().logger.warn(TAG, "#invokeNativeMethod# interfaceName is null")
      return
    }
    if (interfaceParam == null) {
      WebContainer.getBridge().logger.warn(TAG, "#invokeNativeMethod# interfaceParam is null")
      nativeMethodBuryingPoint("nativeMethodParamEmpty", webUrl, interfaceName)
      return
    }

    // The parameter is parsed even for an unknown name, using the base InvokeParam type, so that
    // its callback can receive the not-found reply.
    val ability = abilityMethodMap[interfaceName]
    WebContainer.getBridge().logger.debug(TAG, "#invokeNativeMethod# ability=$ability")
    var paramWrapper: InvokeParam? = null
    var jsonParseError: Throwable? = null
    try {
      val paramClass: Type = ability?.param ?: InvokeParam::class.java
      // Any parse failure leaves paramWrapper null and keeps the error for reporting.
      paramWrapper = JsonUtils.gson.fromJson(interfaceParam, paramClass)
    } catch (e: Throwable) {
      jsonParseError = e
    }

    if (nativeLog != null && paramWrapper != null) {
      paramWrapper.callback
    }

    // 未注册的方法
    if (ability == null) {
      // If parsing also failed, no callback is known, so JS gets no reply.
      if (paramWrapper != null) {
        jsContainer.invokeJs(
          paramWrapper.callback,
          getApiNotFoundState(protocolVersion),
          null
        )
      }
      nativeMethodBuryingPoint("nativeMethodNotExist", webUrl, interfaceName)
      return
    }

    nativeLog?.apply { ability.owner::class.java.canonicalName }

    // json参数解析失败
    if (paramWrapper == null) {
      // 上报数据异常
      jsonParseError?.toString()
      // Parse failures are traced with the raw JSON and also sent to the exception reporter.
      nativeMethodBuryingPoint(
        "nativeMethodParamJsonParseError", webUrl, interfaceName,
        mutableMapOf("paramJson" to interfaceParam)
      )

      WebContainer.getBridge().exceptionReporter.report("invokeNativeMethod $interfaceName error", jsonParseError)
      return
    }

    // v2 acknowledges API_FOUND before the remaining validation. A v2 caller may therefore get
    // API_FOUND and then a FINISHED error.
    if (ProtocolVersion.isV2(protocolVersion)) {
      jsContainer.invokeJs(
        paramWrapper.callback,
        InterfaceCallbackState.API_FOUND,
        null
      )
    }

    // With no usable callback, no reply can be sent, so the failure is only traced and reported.
    if (paramWrapper is WebInvokeParam && (paramWrapper as WebInvokeParam).isCallbackInvalid) {
      val e = NullPointerException("callback is null or empty, interfaceName=$interfaceName, json=$interfaceParam")
      WebContainer.isInitialized
      nativeMethodBuryingPoint(
        "nativeMethodCallbackEmpty", webUrl, interfaceName,
        mutableMapOf("paramJson" to interfaceParam)
      )
      WebContainer.getBridge().exceptionReporter.report("invokeNativeMethod error, callback is null or empty", e)
      return
    }

    // 校验带@AbilityRequiredFiled注解字段
    var clazz: Class<*>? = paramWrapper!!.javaClass
    // Walks from the concrete parameter class up to, but not including, InvokeParam, so fields
    // declared on InvokeParam are never checked. The first null required field ends the call.
    while (clazz != null && clazz != InvokeParam::class.java) {
      val fields = clazz.declaredFields
      for (f in fields) {
        if (isRequiredFiled(f)) {
          // 是带注解@AbilityRequiredFiled的字段
          f.isAccessible = true
          if (f[paramWrapper] == null) {
            // 缺少必传字段
            nativeLog?.apply { f.name }
            // Only the first missing field is named in the error reply.
            missingRequiredField(protocolVersion, paramWrapper, f)
            // 上报数据异常
            nativeMethodBuryingPoint(
              "nativeMethodMissingRequiredField", webUrl, interfaceName,
              mutableMapOf("paramJson" to interfaceParam)
            )
            return
          }
        }
      }
      clazz = clazz.superclass
    }
    try {
      // Catches any Throwable from generateJsReq or from the invoked method. Reflection wraps
      // exceptions thrown by the method in InvocationTargetException.
      val jsReq: BridgeInvocation<*> =
        generateJsReq(
          protocolVersion, interfaceName, getContainerName(), jsContainer, paramWrapper!!
        )
      nativeLog?.timestamp = jsReq.startTime
      ability.method.invoke(ability.owner, jsReq)
    } catch (e: Throwable) {
      nativeLog?.apply { e.message }
      ability.method.name
      nativeMethodBuryingPoint(
        "nativeMethodInvokeError", webUrl, interfaceName,
        mutableMapOf("paramJson" to interfaceParam)
      )
      // A failed invocation answers NOT_FOUND whatever the protocol version.
      jsContainer.invokeJs(paramWrapper.callback, InterfaceCallbackState.NOT_FOUND, null)
      WebContainer.getBridge().exceptionReporter.report("invokeNativeMethod error, interfaceName=$interfaceName", e)
    }
  }

  /**
   * Looks up the annotation on the single field through reflection.
   */
  private fun isRequiredFiled(f: Field): Boolean {
    return f.getAnnotation(AbilityRequiredFiled::class.java) != null
  }

  private fun missingRequiredField(
    version: String?,
    interfaceParamWrapper: InvokeParam,
    f: Field
  ) {
    // v2 reports FINISHED with DEFAULT_ERROR. v1 reports SUCCESS with code "-100", so for v1 the
    // error is carried only in the payload.
    if (ProtocolVersion.isV2(version)) {
      jsContainer.invokeJs(
        interfaceParamWrapper.callback,
        InterfaceCallbackState.FINISHED,
        JSMethodParamV2(
          ContainerErrors.DEFAULT_ERROR,
          "缺少参数${f.name}"
        )
      )
    } else {
      jsContainer.invokeJs(
        interfaceParamWrapper.callback,
        InterfaceCallbackState.SUCCESS,
        JSMethodParam(
          "-100", "缺少参数${f.name}"
        )
      )
    }
  }

  /**
   * The default map is new on every call. Keys url, method and container overwrite any entries
   * with the same names in a passed map.
   */
  private fun nativeMethodBuryingPoint(
    actionType: String, webUrl: String?, interfaceName: String?,
    map: MutableMap<String, String?> = mutableMapOf<String, String?>()
  ) {
    map["url"] = webUrl
    map["method"] = interfaceName
    map["container"] = getContainerName()
    WebContainer.getBridge().tracker.trace(
      "ZHUANZHUANM",
      actionType,
      map,
    )
  }

  /**
   * A presence check only: it does not check the whitelist or validate anything.
   */
  fun containsAbilityMethod(abilityMethodName: String): Boolean {
    return abilityMethodMap.containsKey(abilityMethodName)
  }

  /**
   * 初始化jsbridge
   */
  internal open fun initBridge(
    context: Context, jsContainer: JsContainer,
    abilityGroupList: List<BaseAbility>?, abilities: Map<String, AbilityMethodWrapper>?
  ) {
    // Must run before any other member. Null inputs become empty collections.
    this.context = context
    this.jsContainer = jsContainer
    this.abilityGroupList = abilityGroupList ?: ArrayList(
    )
    abilityMethodMap = abilities ?: HashMap(
    )
  }

  /**
   * 销毁时取消协程并解绑所有能力组
   */
  fun onDestroy() {
    // The scope is cancelled before the groups are detached.
    cancel()
    for (group in abilityGroupList) {
      group.detach()
    }
  }

  /**
   * 检查白名单再调用方法
   */
  fun onNativeMethodCall(
    protocolVersion: String?,
    interfaceName: String?,
    interfaceParam: String?
  ) {
    WebContainer.getBridge().logger.debug(TAG, "#onNativeMethodCall# interfaceName:$interfaceName interfaceParam:$interfaceParam")
    // Every callback outcome runs executeInvokeCommand. Access is then decided by checkAccessApi
    // against whatever whitelist is held at that point.
    WhiteListManager.instance.updateWhitelist(object : WhiteListManager.AuthCallback {
      override fun onSuccess() {
        executeInvokeCommand(protocolVersion, interfaceName, interfaceParam)
      }

      override fun onFailed() {
        executeInvokeCommand(protocolVersion, interfaceName, interfaceParam)
      }

      override fun onError() {
        executeInvokeCommand(protocolVersion, interfaceName, interfaceParam)
      }

      override fun onFrequently() {
        executeInvokeCommand(protocolVersion, interfaceName, interfaceParam)
      }
    })
  }

  companion object {
    private const val TAG = "WV-AbsJsBridge"
    /**
     * Splits at the first '?'. Index 0 is the part of the URL before the query.
     */
    private val SPLIT_BY_Q = Pattern.compile("\\?")
  }
}
