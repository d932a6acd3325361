/*
 * Delivers one response to one listener on whatever thread runs it, catching any Throwable from
 * the callback and reporting it with the response's channel and the sequence key.
 */
package app.socket.listener;

import app.util3.AppUtils;
import app.im.response.BaseResponse2;
import im.service.registry.ImCallback;

public class ListenerNotifyTask  implements Runnable{

	public final MsgListenerCenter       center; //消息分发的核心
	public final ImCallback              listener;//注册在其中的一个sequence的消息listener
	public final BaseResponse2 response;
	public final int                     key;

	public ListenerNotifyTask(MsgListenerCenter center,
							  ImCallback listener,
							  BaseResponse2 response, int key) {
		this.center = center;
		this.listener = listener;
		this.response=response;
		this.key = key;
	}

	@Override
	public void run(){
		try {
			listener.onResult(response);
		} catch (Throwable e){
			AppUtils.reportLegoEvent("socket",
					"notifyListenerException",
					"cmd",response.channel==null?"":response.channel.toString(),
					"seq",String.valueOf(key),"throwable",String.valueOf(e));
		}
	}
}
