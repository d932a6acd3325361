/*
 * Looks up the channel name in GlobalEnum.AppChannel to get its id; a name that matches no channel
 * yields the fixed fallback id.
 */
package com.ralsavex.module.pelvavan.common.network;

/**
 * 读取APP渠道信息的工具类，渠道定义见{@link GlobalEnum.AppChannel}
 */
public class AppChannelTools {

	public static String getAppChannelId(){
		GlobalEnum.AppChannel appChannel = GlobalEnum.AppChannel.enumOf(getAppChannelName());
		return appChannel!=null?appChannel.channelId:"8888888888";
	}

	public static String getAppChannelName(){
		return "unknown";
	}
}
