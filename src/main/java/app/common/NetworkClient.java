/*
 * Builds the app's single OkHttp client and Retrofit instance and hands them out through a lazily
 * created singleton. Construction first registers error-code labels with HttpExceptionHandler,
 * then assembles the client: a dispatcher allowing 10 requests per host, base-URL, URL-switch and
 * app-header interceptors, 60-second timeouts, an optional custom TLS setup and a body-level
 * logging interceptor added last. The finished client goes through NBSOkHttp3Instrumentation and
 * backs a Retrofit with RxJava2 call adapters and a Gson-based JSON converter.
 */
package app.common;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.welbelix.zlj_network.HttpExceptionHandler;

import net.gson.GsonProvider;
import net.gson.converter.JsonConverterFactory;
import net.ssl.SslConfig;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import net.nordenor.BaseUrlInterceptor;
import net.nordenor.UrlSwitchInterceptor;
import h.b0.c.b.i.network.NetworkInitializer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@NBSInstrumented
public class NetworkClient {


	public final OkHttpClient client;
	public final Retrofit retrofit;
	public final Dispatcher dispatcher = new Dispatcher();
	public final HttpLoggingInterceptor loggingInterceptor;
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * client to other threads.
	 */
	public volatile static NetworkClient instance;
	{
		// 错误码映射
		HttpExceptionHandler.headers.put(String.valueOf(106), "DE");
		// This initializer runs on every construction, before the constructor body, and writes
		// into the shared static HttpExceptionHandler.headers map; rerunning it maps the same
		// eight codes to the same labels.
		HttpExceptionHandler.headers.put(String.valueOf(103), "HE");
		HttpExceptionHandler.headers.put(String.valueOf(102), "NE");
		HttpExceptionHandler.headers.put(String.valueOf(101), "PE");
		HttpExceptionHandler.headers.put(String.valueOf(100), "UE");
		HttpExceptionHandler.headers.put(String.valueOf(105), "SE");
		HttpExceptionHandler.headers.put(String.valueOf(107), "IE");
		HttpExceptionHandler.headers.put(String.valueOf(505), "HIDE");
	}

	public NetworkClient(){
		dispatcher.setMaxRequestsPerHost(10);
		// The logger lambda has an empty body, so the lines produced at BODY level are discarded.
		loggingInterceptor = new HttpLoggingInterceptor(message -> {
		});
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

		// Application interceptors run in the order added: BaseUrlInterceptor,
		// UrlSwitchInterceptor, the header interceptor, then the logging interceptor added after
		// TLS setup, so logging sees the request after the other three have changed it.
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.dispatcher(dispatcher)
				.addInterceptor(new BaseUrlInterceptor())
				.addInterceptor(new UrlSwitchInterceptor())
				// The app's headers, with the user's cookie (token, zljRetrieveToken, t ...), as on every API client.
				.addInterceptor(new NetworkInitializer.NetworkInterceptor())
				.readTimeout(60, TimeUnit.SECONDS)
				.writeTimeout(60, TimeUnit.SECONDS)
				.connectTimeout(60, TimeUnit.SECONDS);

		SSLContext sslContext = null;
		try {
			// Any failure here leaves sslContext null, which skips the custom TLS block below.
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[]{SslConfig.trustManager}, new SecureRandom());
		} catch (Exception e) {
			e.printStackTrace();
		}
		X509TrustManager x509TrustManager = null;
		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init((KeyStore) null);
			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
			// The platform default must be exactly one X509TrustManager; anything else throws into
			// the catch and leaves x509TrustManager null.
			if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
				throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
			}
			x509TrustManager = (X509TrustManager) trustManagers[0];
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (sslContext != null && x509TrustManager != null) {
			// The socket factory comes from the context set up with SslConfig.trustManager, and
			// the platform default manager is passed as the X509TrustManager; if either part
			// failed, OkHttp's default TLS settings and hostname verifier stay in place.
			builder.sslSocketFactory(sslContext.getSocketFactory(), x509TrustManager);
			builder.hostnameVerifier(SslConfig.hostnameVerifier);
		}

		//添加 至 OkHttpClient
		builder.addInterceptor(loggingInterceptor);
		// builderInit builds the client through the NetworkBench instrumentation, so this field
		// holds that instrumented client.
		client = NBSOkHttp3Instrumentation.builderInit(builder);

		Gson gson = GsonProvider.getGson();
		// Without a Gson from the provider, construction, and so getInstance, fails with "gson ==
		// null".
		Objects.requireNonNull(gson, "gson == null");
		// Retrofit resolves relative request paths against this base URL, sends them through the
		// client above, and returns RxJava2 types.
		retrofit = new Retrofit.Builder()
				.baseUrl("https://app.market.example")
				.client(client)
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.addConverterFactory(new JsonConverterFactory(gson))
				.build();
	}

	/**
	 * The unsynchronised first check avoids locking once an instance exists; the second check
	 * inside the lock stops two racing threads from both constructing one.
	 */
	public static NetworkClient getInstance() {
		if (instance == null) {
			synchronized (NetworkClient.class) {
				if (instance == null) {
					instance = new NetworkClient();
				}
			}
		}
		return instance;
	}


}
