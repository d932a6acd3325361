package app.network.client;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds one static Retrofit.Builder, which is replaced each time a RetrofitHolder is constructed.
 */
public class RetrofitHolder {

    public static Retrofit.Builder retrofitBuilder;

    public static RetrofitHolder instance = null;

    public RetrofitHolder() {
        retrofitBuilder = new Retrofit.Builder();
    }

    public static RetrofitHolder getInstance() {
        if (instance == null) {
            synchronized (RetrofitHolder.class) {
                if (instance == null) {
                    instance = new RetrofitHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Every call uses a fresh builder, so the converter and adapter factories are registered
     * once per Retrofit. Scalars is registered before Gson, and Retrofit picks the first factory
     * that accepts a type.
     */
    public Retrofit createRetrofit(String baseUrl, OkHttpClient client) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        return retrofit;
    }
}
