/*
 * Installs the shared dispatcher's broadcaster as the client's event listener, so registered
 * listeners receive its call events.
 */
package app.network.listener;

import com.ralsavex.module.network.okhttpwrapper.init.IInitNetwork;

import okhttp3.OkHttpClient;

public class EventListenerInitializer implements IInitNetwork {

  @Override
  public void init(OkHttpClient.Builder builder) {
    builder.eventListener(CallEventDispatcher.InstanceHolder.instance.broadcaster);
  }
}
