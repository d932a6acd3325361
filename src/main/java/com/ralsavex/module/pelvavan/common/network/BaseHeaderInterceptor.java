/*
 * OkHttp interceptor that adds system version, device model, channel and token headers to every
 * request it handles.
 */
package com.ralsavex.module.pelvavan.common.network;

import android.text.TextUtils;

import com.ralsavex.module.pelvavan.common.utils.DeviceUtils;

import app.util.common.ToastUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 默认请求头设置
 */
public class BaseHeaderInterceptor implements Interceptor {

	/** 设备系统版本号 */
	private final String mSystemVersion;

	/** 设备型号 */
	private final String mDeviceModel;

	/** 渠道id  */
	private final String mChannelId;

	/** 渠道名  */
	private final String mChannelName;

	/**
	 * Device and channel values are read once here and reused for every request. A null or empty
	 * model or version becomes "UNKNOWN" so that OkHttp never receives an empty header value.
	 */
	public BaseHeaderInterceptor(){
		this.mChannelId = AppChannelTools.getAppChannelId();
		this.mChannelName = AppChannelTools.getAppChannelName();
		this.mDeviceModel = TextUtils.isEmpty(DeviceUtils.getModel())?"UNKNOWN":DeviceUtils.getModel();
		this.mSystemVersion = !TextUtils.isEmpty(SystemUtil.getSystemVersion())?SystemUtil.getSystemVersion():"UNKNOWN";
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		// addHeader appends rather than replaces, so a header the caller already set under one of
		// these names is sent twice.
		Request.Builder builder = chain.request().newBuilder();
		builder.addHeader("X-System-Version", mSystemVersion);
		builder.addHeader("X-Device-Name", mDeviceModel);
		builder.addHeader("X-Channel-Id",  mChannelId);
		builder.addHeader("X-Channel-Name", mChannelName);
		builder.addHeader("t", "999");
		builder.addHeader("zz_t", "999");
		// Read on each request rather than in the constructor, so a value stored after this
		// interceptor was built is still sent; the default is an empty string.
		builder.addHeader("mcs_token", ToastUtil.getInstance().getString(("cookie_name"), ""));
		return chain.proceed(builder.build());
	}
}
