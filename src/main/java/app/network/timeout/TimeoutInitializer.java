/*
 * Sets the client's connect, read and write timeouts to 20 seconds each when the OkHttp builder is
 * initialised.
 */
package app.network.timeout;

import com.ralsavex.module.network.okhttpwrapper.init.IInitNetwork;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class TimeoutInitializer implements IInitNetwork {

  @Override
  public void init(OkHttpClient.Builder builder) {
    builder.connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS);
  }
}
