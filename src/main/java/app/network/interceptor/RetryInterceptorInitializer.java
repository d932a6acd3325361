/*
 * Registers a retry interceptor that allows two retries on a 5xx status, so at most three attempts
 * are made.
 */
package app.network.interceptor;

import com.ralsavex.module.network.okhttpwrapper.init.IInitNetwork;

import okhttp3.OkHttpClient;

public class RetryInterceptorInitializer implements IInitNetwork {

  @Override
  public void init(OkHttpClient.Builder builder) {
    builder.addInterceptor(new RetryInterceptor(2));
  }
}
