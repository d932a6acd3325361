/*
 * OkHttp interceptor that rewrites every outgoing request with a fixed set of headers. These are
 * the current location from LocationManager, a stored device id, a cookie built by ReportParams
 * and a constant t value.
 */
package app.network.interceptor;

import android.text.TextUtils;

import com.welbelix.supermancall.core.hardware.location.LocationManager;

import app.image.util.ReportParams;
import app.location.LocInfo;
import app.util.common.ToastUtil;
import kotlin.collections.MapsKt;

import kotlinx.coroutines.flow.StateFlow;

import java.io.IOException;
import java.util.Map;

import kotlin.Pair;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HeaderInterceptor implements Interceptor {

  @Override
  public final Response intercept(Chain chain) throws IOException {

    Request request = chain.request();

    // 读取定位信息，没有时使用 "0.0"
    StateFlow<LocInfo> locationFlow = LocationManager.locationFlow;
    LocInfo location = locationFlow.getValue();
    // A missing location or coordinate falls back to "0.0", so these headers are always present.
    String lat = location == null || location.getLat() == null ? "0.0" : location.getLat().toString();
    String lng = location == null || location.getLng() == null ? "0.0" : location.getLng().toString();

    // 构造需要添加的 headers
    final Map<String, String> headerMap =
        MapsKt.mapOf(
            new Pair<>("t", "999"),
            new Pair<>("lat", lat),
            new Pair<>("lng", lng),
            new Pair<>("deviceId",
                ToastUtil.mmkv().getString("key_device_uuid")),
            new Pair<>("Cookie", ReportParams.buildQueryString())
        );

    Request.Builder builder = request.newBuilder();
    for (Map.Entry<String, String> entry : headerMap.entrySet()) {
      if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
        // Removing the header first replaces any header of the same name that the caller set, so
        // each name appears once; a null value is sent as an empty string.
        builder.removeHeader(entry.getKey()).addHeader(entry.getKey(),
            entry.getValue() != null ? entry.getValue() : "");
      }
    }
    Request newRequest = builder.build();
    return chain.proceed(newRequest);
  }
}
