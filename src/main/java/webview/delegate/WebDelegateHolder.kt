package webview.delegate

/**
 * Bundles the delegates the host app supplies to the web container. Every field is assigned once
 * in the constructor and never reassigned.
 */
open class WebDelegateHolder {

  val toastDelegate:ToastDelegate
  val logDelegate:LogDelegate
  val exceptionDelegate:ExceptionDelegate
  val buryingPointDelegate:BuryingPointDelegate
  val webDelegate:WebDelegate
  val cookieDelegate:CookieDelegate
  val ppuDelegate:PpuDelegate
  val locationDelegate:LocationDelegate
  val infoDelegate: InfoDelegate?

  @JvmOverloads
  constructor(toastDelegate: ToastDelegate,
              logDelegate: LogDelegate,
              exceptionDelegate: ExceptionDelegate,
              buryingPointDelegate: BuryingPointDelegate,
              webDelegate: WebDelegate,
              cookieDelegate: CookieDelegate,
              ppuDelegate: PpuDelegate,
              locationDelegate: LocationDelegate,
              infoDelegate: InfoDelegate? = null):super(){
    this.toastDelegate = toastDelegate
    this.logDelegate = logDelegate
    this.exceptionDelegate = exceptionDelegate
    this.buryingPointDelegate = buryingPointDelegate
    this.webDelegate = webDelegate
    this.cookieDelegate = cookieDelegate
    this.ppuDelegate = ppuDelegate
    this.locationDelegate = locationDelegate
    this.infoDelegate = infoDelegate
  }
}
