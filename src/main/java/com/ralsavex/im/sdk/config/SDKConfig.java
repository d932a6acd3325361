/*
 * Holds two static lists, filled by initialiser blocks in anonymous ArrayList subclasses:
 * message-push host entries and port numbers. The fields are final, but the lists themselves can
 * still be changed.
 */
package com.ralsavex.im.sdk.config;

import java.util.ArrayList;
import java.util.List;

public class SDKConfig {

	/**
	 * 消息推送IP相关配置
	 */
	public static final List<String> hosts = new ArrayList<String>() {
		{
			add("im.chat.example");
			add("203.0.113.10");
		}
	};
	public static final List<Integer> ports = new ArrayList<Integer>() {
		{
			add(443);
			add(80);
		}
	};

}
