package app.network.client.config;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import app.network.client.RetrofitHolder;

import retrofit2.Retrofit;

/**
 * 网络框架配置类
 * 需要传入 {@link #retrofitBuilder}, 可设置 {@link Gson}
 * 其他配置可无需传入
 *
 */
public class RetrofitConfig {
  /** The config HttpRequest builds with when a request names its own base URL. */
  public static RetrofitConfig instance;


  @NonNull
  public final Retrofit.Builder retrofitBuilder;

  /**
   * Optional. Null makes RetrofitClient use NetworkManager's client.
   */
  public OkHttpClient client;

  /**
   * Optional. Null means a default Gson.
   */
  public Gson gson;

  public RetrofitConfig(@NonNull Retrofit.Builder builder) {
    this.retrofitBuilder = builder;
  }

  /** The shared config over RetrofitHolder's builder, made on first use (as HttpRequest makes it). */
  public static RetrofitConfig getInstance() {
    if (instance == null) {
      synchronized (RetrofitConfig.class) {
        if (instance == null) {
          instance = new RetrofitConfig(RetrofitHolder.retrofitBuilder);
        }
      }
    }
    return instance;
  }
}
