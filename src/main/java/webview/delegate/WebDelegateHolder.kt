/*
 * Bundles the delegates the web container calls through into one holder, fixed at construction.
 * Only infoDelegate may be left out, and it defaults to null. The getters at the end are aliases
 * that return the very same instances under other names. To swap a delegate, pass a different
 * object to the constructor.
 */
package webview.delegate

open class WebDelegateHolder {

  val toastDelegate:ToastDelegate
  val logDelegate:LogDelegate
  @JvmField
  val exceptionDelegate:ExceptionDelegate
  @JvmField
  val buryingPointDelegate:BuryingPointDelegate
  val webDelegate:WebDelegate
  val cookieDelegate:CookieDelegate
  val ppuDelegate:PpuDelegate
  val locationDelegate:LocationDelegate
  /**
   * This is nullable, unlike the rest, and extraParamsProvider hands out the same possibly-null
   * value.
   */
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

  // The delegates under the names the container's callers read them by.
  val logger: LogDelegate get() = logDelegate
  val tracker: BuryingPointDelegate get() = buryingPointDelegate
  val reportDelegate: BuryingPointDelegate get() = buryingPointDelegate
  val exceptionReporter: ExceptionDelegate get() = exceptionDelegate
  val exceptionHandler: ExceptionDelegate get() = exceptionDelegate
  val exceptionLogger: ExceptionDelegate get() = exceptionDelegate
  val toaster: ToastDelegate get() = toastDelegate
  val locationProvider: LocationDelegate get() = locationDelegate
  val location: LocationDelegate get() = locationDelegate
  val application: CookieDelegate get() = cookieDelegate
  val userAgentListener: WebDelegate get() = webDelegate
  val apmLogger: WebDelegate get() = webDelegate
  val extraParamsProvider: InfoDelegate? get() = infoDelegate
}
