/*
 * Main-thread task posted at enqueue time that lets the global interceptor, when one is set, see
 * the outgoing request.
 */
package app.network.call;

import com.ralsavex.module.network.retrofitzz.ZZCallback;

public final class RequestRunnable implements Runnable {
  public final RespCallImpl owner;
  public RequestRunnable(RespCallImpl owner) {
    this.owner = owner;
  }
  @Override public final void run() {
    RespCallImpl owner = this.owner;
    ZZCallback.ResponseInterceptor globalListener = RespCallImpl.globalCallback;
    if (globalListener != null) {
      globalListener.onRequest(owner.call.request());
    }
  }
}
