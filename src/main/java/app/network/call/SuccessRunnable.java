/*
 * Main-thread task for a 200 response with a zero respCode or no body. It passes the wrapped data
 * to the global interceptor's onResponse and, unless that returns true, passes the payload to the
 * call's success callback.
 */
package app.network.call;

import com.ralsavex.module.network.retrofitzz.ZZCallback;
import com.ralsavex.module.network.retrofitzz.ZZRespData;

import app.util3.AppUtils;

public final class SuccessRunnable implements Runnable {
  public final RespCallImpl owner;
  public final ZZRespData data;
  public SuccessRunnable(RespCallImpl owner, ZZRespData data) {
    this.owner = owner;
    this.data = data;
  }
  @Override public final void run() {
    RespCallImpl owner = this.owner;
    ZZRespData data = this.data;
    ZZCallback.ResponseInterceptor globalListener = RespCallImpl.globalCallback;
    if (globalListener == null || !globalListener.onResponse(owner.call.request(), data, owner.timing)) {
      if (owner.shouldSkipCallback()) {
        owner.describeUrl();
        AppUtils.isAvailable();
      } else {
        owner.describeUrl();
        AppUtils.isAvailable();
        ZZCallback callback = owner.callback;
        if (callback != null) {
          // A missing body arrives as success(null) rather than as an error.
          callback.success(data == null ? null : data.respData);
          owner.callback = null;
        }
      }
    }
  }
}
