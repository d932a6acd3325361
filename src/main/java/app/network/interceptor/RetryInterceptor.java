package app.network.interceptor;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

  private final int maxRetry;

  public RetryInterceptor(int maxRetry) {
    this.maxRetry = maxRetry;
  }

  @Override public Response intercept(@NonNull Chain chain) throws IOException {
    Request request = chain.request();
    Response response = chain.proceed(request);
    // A 5xx code allows up to maxRetry extra attempts, so at most maxRetry + 1 requests. An
    // IOException ends the loop and propagates.
    int tryCount = 0;
    // 5xx 时最多重试 maxRetry 次
    while (response.code() >= 500 && response.code() <= 599 && tryCount < maxRetry) {
      // Closing the discarded response frees its connection before the next attempt.
      response.close();
      response = chain.proceed(request);
      tryCount++;
    }

    return response;
  }
}
