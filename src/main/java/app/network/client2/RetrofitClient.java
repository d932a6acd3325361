/*
 * Builds a Retrofit instance from a config, wiring in the config's OkHttp client, or else the
 * shared one from NetworkManager, plus a Gson converter.
 */
package app.network.client2;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import app.network2.NetworkManager;
import app.network.client.config.RetrofitConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

  public final Retrofit retrofit;

  public RetrofitClient(@NonNull RetrofitConfig retrofitConfig) {
    final Retrofit.Builder builder = retrofitConfig.retrofitBuilder;
    OkHttpClient client =
        retrofitConfig.client != null ? retrofitConfig.client : NetworkManager.getOkHttpClient();
    // These calls change the config's own builder, so each client built from the same config adds
    // another Gson converter to it.
    builder.client(client);

    // gson 类型转换器
    Gson gson = retrofitConfig.gson;
    GsonConverterFactory gsonConverterFactory =
        gson != null
            ? GsonConverterFactory.create(gson)
            : GsonConverterFactory.create();
    builder.addConverterFactory(gsonConverterFactory);

    retrofit = builder.build();
  }
}
