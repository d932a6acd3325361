/*
 * Base for typed socket response handlers: a subclass names the SocketCommand it listens for and
 * handles the matching responses. register and unregister key the listener by the command's seq in
 * CodecHolder.codec. onResult passes a response to handleData only when the response's channel
 * equals that command.
 */
package app.socket.listener;

import app.im.response.BaseResponse2;
import app.socket.message.SocketCommand;
import app.util3.AppUtils;
import im.service.registry.CodecHolder;
import im.service.registry.ImCallback;

import org.jetbrains.annotations.NotNull;

public abstract class BaseListener< T extends BaseResponse2>  implements ImCallback {

	/**
	 * 获取监听的Command
	 * @return 当返回为null时，Listener不发生注册行为
	 */
    public abstract SocketCommand getCommand();

	/**
	 * 处理数据
	 * @param t 待处理的数据
	 */
	public abstract boolean handleData(@NotNull T t);

	/**
	 * Returns false for a null response, a missing channel or command, or a different channel;
	 * equality compares cmd and subCmd, not seq, and the cast to T is unchecked.
	 */
	@Override
	public final boolean onResult(BaseResponse2 response) {
		String message = "persist" + response;
		String.format("%s -> %s", "sockettiaoshi", message);
		AppUtils.logAtLevel(30, null);
		if (response != null && response.channel != null && getCommand()!=null && getCommand().equals(response.channel)) {
				return handleData((T)response);
		}
		return false;
	}

	/**
	 * A null command registers nothing.
	 */
	public void register(){
		if(getCommand() == null){
			AppUtils.isAvailable();
		} else {
			CodecHolder.codec.register(getCommand().seq, this);
		}
	}

	public void unregister(){
		if(getCommand() != null){
			CodecHolder.codec.unregister(getCommand().seq);
		}
	}
}
