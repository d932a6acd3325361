/*
 * Describes one HTTP call (url, method, headers, query params, optional body) assembled through
 * Builder, and runs it through the shared NetworkClient Retrofit service as an RxJava stream.
 * execute normalises params in place, picks the ApiService call for the method, wraps it in a
 * ResponseObservable tied to the caller's callback, and subscribes on the IO scheduler with
 * results delivered on the Android main thread. Because execute stores its defaults for headers,
 * params and method on the instance itself, later calls on the same request see those defaults.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welbelix.zlj_network.callback.HttpCallback;
import com.welbelix.zlj_network.retrofit.Method;

import net.api.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.network.client.RetrofitHolder;
import app.network.client.config.RetrofitConfig;
import net.rentarex.ObserverCleanupAction;
import net.rentarex.ResponseObservable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求
 *
 * 使用 RxJava retrofit
 */
@NBSInstrumented
public class HttpRequest {

	public Map<String, String> headers;
	public Map<String, String> params;
	public final String url;
	public final boolean json;
	public final String body;
	public Method method;

	/**
	 * Takes the builder's map references, not copies, so the builder and the request share the
	 * same headers and params maps.
	 */
	private HttpRequest(Builder builder) {
		this.headers = builder.headers;
		this.params = builder.params;
		this.url = builder.url;
		this.json = builder.json;
		this.body = builder.body;
		this.method = builder.method;
	}

	/**
	 * A null or empty url becomes "", so every ApiService call below gets a non-null path.
	 */
	public final String getUrl() {
		return TextUtils.isEmpty(url) ? "" : url;
	}

	/**
	 * Fields are public, so url, body, json and method are set directly; the two helpers create
	 * TreeMaps on first use, so headers and params are kept ordered by key.
	 */
	@NBSInstrumented
	public static final class Builder {
		public Method method;
		public Map<String, String> headers;
		public Map<String, String> params;
		public String url;
		public String body;
		public boolean json;


		public Builder putUrlName(@NonNull String urlName) {
			if (params == null) {
				params = new TreeMap<String, String>();
			}
			params.put("urlname", urlName);
			return this;
		}

		/**
		 * Merges into any headers already present; a repeated key keeps the value from the later
		 * map.
		 */
		public Builder addHeaders(Map<String, String> headers) {
			if (this.headers == null) {
				this.headers = new TreeMap<String, String>();
			}
			this.headers.putAll(headers);
			return this;
		}

		public HttpRequest build() {
			return new HttpRequest(this);
		}

	}

	/**
	 * Fails at once with a NullPointerException carrying the given message if callback is null;
	 * the callback's tag becomes the current time in milliseconds as text.
	 */
	public void execute(HttpCallback<?> callback) {
		Objects.requireNonNull(callback, "HttpCallback must not null!");
		callback.tag = String.valueOf(System.currentTimeMillis());

		if (params == null) {
			params = new TreeMap<>();
		}
		if (!params.isEmpty()) {
			// Each value loses its newlines; if any remaining character is outside printable ASCII
			// 0x20 to 0x7E, the whole value is URL-encoded as UTF-8, so "a b" is sent unchanged
			// while "a\tb" becomes "a%09b". Only existing keys are replaced, so the TreeMap is not
			// structurally changed and the loop stays valid; encoded output is printable ASCII, so
			// a second execute leaves it as is.
			for (String key : params.keySet()){
				String value = params.get(key);
				String cleaned;
				if (value != null) {
					cleaned = value.replace("\n", "");
					int length = cleaned.length();
					for (int i = 0; i < length; i++) {
						char ch = cleaned.charAt(i);
						if (ch > 0x1f && ch < 0x7f) {
							continue;
						}
						// 含控制字符或非 ASCII 字符时整体做 URL 编码
						try {
							cleaned = URLEncoder.encode(cleaned, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							// If UTF-8 encoding is unavailable, the value is sent as an empty
							// string.
							cleaned = "";
						}
						// One encode covers the whole string, so the scan stops at the first
						// character that needs it.
						break;
					}
				} else {
					// A null value is sent as the four-letter text "null".
					cleaned = "null";
				}
				params.put(key, cleaned);
			}
		}

		if (headers == null) {
			headers = new TreeMap<>();
		}

		// A body is attached only when non-empty; json picks application/json, otherwise
		// text/plain, both with UTF-8.
		RequestBody reqBody = null;
		if (!TextUtils.isEmpty(body)) {
			reqBody = RequestBody.create(MediaType.parse(json ? "application/json; charset=utf-8" : "text/plain;charset=utf-8"), body);
		}

		ApiService service;

		if (!TextUtils.isEmpty(null)) {
			RetrofitHolder.getInstance();
			if (RetrofitConfig.instance == null) {
				synchronized (RetrofitConfig.class) {
					if (RetrofitConfig.instance == null) {
						RetrofitConfig.instance = new RetrofitConfig(RetrofitHolder.retrofitBuilder);
					}
				}
			}
			OkHttpClient client = (OkHttpClient) NetworkClient.getInstance().retrofit.callFactory();
			RetrofitHolder.retrofitBuilder.client(client).baseUrl((String) null).addConverterFactory(GsonConverterFactory.create())
					.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
			service = RetrofitHolder.retrofitBuilder.build().create(ApiService.class);
		} else {
			RetrofitHolder.getInstance();
			// The service comes from the shared NetworkClient Retrofit, so requests use that
			// client's interceptors, timeouts and base URL.
			service = NetworkClient.getInstance().retrofit.create(ApiService.class);
		}

		// A request without a method is sent as GET, and that default is written back to the
		// field.
		if (method == null) {
			method = Method.GET;
		}

		Observable observable = null;

		switch (method) {
			case GET:
				observable = service.get(getUrl(), headers, params);
				break;
			case POST:
				// POST with a body goes through postBody, which takes no headers argument, so
				// builder headers are not passed on that path; without a body, headers and params
				// go through post.
				observable = reqBody != null ? service.postBody(getUrl(), reqBody, params) : service.post(getUrl(), headers, params);
				break;
			case PUT:
				observable = service.put(getUrl(), headers, params);
				break;
			case DELETE:
				observable = service.delete(getUrl(), headers, params);
				break;
		}

		// The ResponseObservable holds the callback as its observer; when present, doOnDispose
		// adds an ObserverCleanupAction so disposing the subscription runs that cleanup.
		ResponseObservable.ObservableBuilder observableBuilder = new ResponseObservable.ObservableBuilder(observable);
		observableBuilder.observer = callback;
		// subscribeOn moves the network work to the IO pool, and observeOn delivers every event to
		// the callback on the main thread.
		ResponseObservable responseObservable = new ResponseObservable(observableBuilder, null);
		(responseObservable.observer != null
				? responseObservable.buildObservable(false).doOnDispose(new ObserverCleanupAction(responseObservable))
				: responseObservable.buildObservable(false))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(responseObservable.observer);
	}

	/**
	 * Lazily created singleton holding a Handler on the main looper; the nested InstanceHolder
	 * class, and with it the Handler, is initialised on first access to InstanceHolder.instance,
	 * and class loading makes that happen once.
	 */
	public static final class MainThreadHolder {

		public Handler handler;

		private MainThreadHolder() {
			handler = new Handler(Looper.getMainLooper());
		}

		public static class InstanceHolder {
			public final static MainThreadHolder instance = new MainThreadHolder();
		}
	}

}
