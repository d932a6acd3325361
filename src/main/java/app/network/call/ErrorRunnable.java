/*
 * Main-thread task that reports a failed request, giving the global interceptor first refusal
 * before the call's own callback.
 */
package app.network.call;

import com.ralsavex.module.network.retrofitzz.ZZCallback;

import app.util3.AppUtils;

public final class ErrorRunnable implements Runnable {
  public final RespCallImpl owner;
  public final Throwable error;
  public final TimeHolder timing;
  public ErrorRunnable(RespCallImpl owner, Throwable error, TimeHolder timing) {
    this.owner = owner;
    this.error = error;
    this.timing = timing;
  }
  @Override public final void run() {
    RespCallImpl owner = this.owner;
    Throwable error = this.error;
    TimeHolder timing = this.timing;
    ZZCallback.ResponseInterceptor globalListener = RespCallImpl.globalCallback;
    // A true return from the global interceptor consumes the failure, and the per-call callback
    // then never runs.
    if (globalListener == null || !globalListener.onFailure(owner.call.request(), error, timing)) {
      if (owner.shouldSkipCallback()) {
        owner.describeUrl();
        AppUtils.isAvailable();
      } else {
        owner.describeUrl();
        AppUtils.isAvailable();
        ZZCallback callback = owner.callback;
        if (callback != null) {
          callback.error(error);
          // Clearing the callback makes any later task for this call skip delivery.
          owner.callback = null;
        }
      }
    }
  }
}
