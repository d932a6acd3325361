/*
 * Holds the inputs for a connection login: address, user id, the ppu credential, client type and
 * version, device id, and a description. An instance can only be created through the nested
 * builders or deepClone(), and its values are then set through the setters on the exposed params
 * object. isValid() checks the combination of uid and ppu, then requires the client fields to be
 * present. getAppVersionForImSdk turns a client version string into a form where the leading
 * number is shifted by 100.
 */
package com.ralsavex.im.sdk.core.model;

import androidx.annotation.Nullable;

import im.common.ImHelper;
import app.core.impl.ServiceRegistry;

import java.io.Serializable;

/**
 * 连接注册的入参
 */
public class LoginParams implements Serializable {

	private static final long serialVersionUID = 1757027513012820871L;

	private String ip;
	private int port;
	private long uid;
	private String ppu;
	private int clientType;
	private String clientVersion;
	private String deviceId;
	private String connectDescription;

	public static AnonymousLoginBuilder createAnonymousBuilder() {
		return new AnonymousLoginBuilder();
	}

	public static LoginParamsBuilder createBuilder() {
		return new LoginParamsBuilder();
	}

	/**
	 * For "3.2.1", the first dot is at index 1, so the prefix "3" becomes 103 and the result is
	 * "103.2.1". A null input is treated as "1.0.0" and gives "101.0.0". A string with no dot
	 * gives "100.0.0".
	 */
	public static String getAppVersionForImSdk(@Nullable String clientVersion) {
		if (clientVersion == null) {
			clientVersion = "1.0.0";
		}
		int index = clientVersion.indexOf('.');
		if (-1 == index) {
			return "100.0.0";
		}
		int prefixVer = ServiceRegistry.getNumberParser().parseIntOrZero(clientVersion.substring(0, index));
		return String.valueOf(100 + prefixVer) + clientVersion.substring(index);
	}

	public static long anonymousUid() {
		return 10000;
	}

	/**
	 * @return 返回此类的副本
	 */
	public LoginParams deepClone() {
		LoginParams loginParams = new LoginParams();
		loginParams.ip = ip;
		loginParams.port = port;
		loginParams.clientType = clientType;
		loginParams.uid = uid;
		loginParams.clientVersion = clientVersion;
		loginParams.deviceId = deviceId;
		loginParams.ppu = ppu;
		loginParams.connectDescription = connectDescription;
		return loginParams;
	}

	public int getClientType() {
		return clientType;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public String getConnectDescription() {
		return connectDescription;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public String getPpu() {
		return ppu;
	}

	public long getUid() {
		return uid;
	}

	/**
	 * error is true when uid <= 0 or ppu is empty, unless uid equals anonymousUid() and ppu is
	 * also empty. Anonymous uid 10000 with ppu "" passes. uid 10000 with ppu "x" passes. uid 0
	 * with ppu "x" fails. Beyond that, clientType must be positive, and clientVersion and deviceId
	 * must not be blank.
	 */
	public boolean isValid() {
		final boolean error = (uid <= 0 || ppu == null || ppu.isEmpty())
				&& ((uid != anonymousUid()) || (null != ppu && !ppu.isEmpty()));
		return !error && clientType > 0 && !ImHelper.isBlank(clientVersion) && !ImHelper.isBlank(deviceId);

	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setConnectDescription(String connectDescription) {
		this.connectDescription = connectDescription;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setPpu(String ppu) {
		this.ppu = ppu;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	/**
	 * Being private, this means instances come only from the builders or deepClone().
	 */
	private LoginParams() {
	}

	public static class LoginParamsBuilder {
		/**
		 * Callers fill in the values by calling setters directly on this public params object.
		 */
		public LoginParams params;

		public LoginParamsBuilder() {
			params = new LoginParams();
		}
	}

	public static class AnonymousLoginBuilder {
		public LoginParamsBuilder builder;

		public AnonymousLoginBuilder() {
			builder = createBuilder();
			long anonymousUid = anonymousUid();
			builder.params.setUid(anonymousUid);
			// The empty ppu together with anonymousUid() is the one case that isValid() accepts
			// without a credential.
			builder.params.setPpu("");
		}
	}


}
