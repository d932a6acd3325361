/*
 * Maps integer sequence keys to callbacks and delivers failures to them. Registration, removal and
 * lookups lock on the center, while failure callbacks run outside that lock. They run on a
 * five-thread pool, except for one special command, which is handled on the caller's thread.
 * TimeoutListener entries are marked timed out on failure, and checkTimeout reports that mark.
 */
package app.socket.listener;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import app.util3.AppUtils;
import app.socket.message.CmdTable;
import app.socket.message.SocketCommand;
import app.text.util.StringHelper;
import com.ralsavex.im.module.interf.IException;

import im.service.registry.ImCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MsgListenerCenter  {
	/**
	 * Every access to this map happens inside synchronized on this.
	 */
	public SparseArray<ImCallback> listeners;
	public ExecutorService                      executor;

	public MsgListenerCenter() {
		listeners = new SparseArray<>();
		// A fixed pool of five threads shared by all asynchronous failure notifications.
		executor = Executors.newFixedThreadPool(5);
	}

	/**
	 * Returns true whenever any callback is registered for key, timed out or not; the timed-out
	 * case only adds an event report.
	 */
	public synchronized boolean checkTimeout(int key){
		ImCallback listener = listeners.get(key);
		if (listener != null){
			if(listener instanceof TimeoutListener && ((TimeoutListener) listener).timedOut){
				SocketCommand cmd = ((TimeoutListener) listener).command;
				AppUtils.reportLegoEvent("socket",
						"checkTimeOutFinish",
						"seq",String.valueOf(key),
						"cmd",cmd==null?"null":cmd.cmd,
						"subCmd",cmd==null?"null":cmd.subCmd);
			}
			return true;
		}
		return false;
	}

	public void notifyFail(int key,@Nullable IException exp){
		Object temp;
		// Only the lookup holds the lock, so listener code never runs while the map lock is held.
		synchronized (this) {
			temp = listeners.get(key);
		}
		// A missing key yields null, which fails the instanceof check, so a failure for an unknown
		// key is only reported.
		if(!(temp instanceof ImCallback)){
			AppUtils.reportLegoEvent("socket",
					"sendPackageFail",
					"key", StringHelper.concatStringInt("",key),
					"temp",temp!=null?temp.toString():"");
			return;
		}
		final ImCallback listener =(ImCallback) temp;
		// The mark is set before the error is delivered, so checkTimeout can report it while the
		// entry is still registered.
		if(listener instanceof TimeoutListener){
			((TimeoutListener) listener).timedOut = true;
		}
		AppUtils.reportLegoEvent("socket","sendPackageFail","seq",String.valueOf(key),
				"cmd",exp==null? "noExp":exp.getCmd(),
				"subcmd",exp==null? "noExp":exp.getSubCmd(),
				"data",exp==null?"noExp":exp.getData(),
				"expdetail",exp==null?"noExp":exp.getMessage(),
				"listenerNoNull",(listener!=null)+"",
				"code",exp==null?"noExp":StringHelper.newBuilderFromString("").append(exp.getCode()).toString()
		);

		// 特殊命令的异常在当前线程直接通知，其余交给线程池
		if(exp==null|| exp.getCmd()==null|| exp.getSubCmd()==null||
				!CmdTable.specialCommand.cmd.equals(exp.getCmd())
				|| !CmdTable.specialCommand.subCmd.equals(exp.getSubCmd())){
			executor.execute(new Runnable() {
				@Override
				public void run(){
					try {
						listener.onError(exp);
					}catch (Throwable e){
						AppUtils.reportLegoEvent("socket",
								"notifyExpListenerException",
								"cmd",exp==null||exp.getCmd()==null?"":exp.getCmd().toString(),
								"seq",String.valueOf(key),"throwable",String.valueOf(e));
					}
				}
			});
		} else {
			listener.onError(exp);
		}

	}

	/**
	 * A later registration under the same key takes that key's slot in the map.
	 */
	public synchronized void register(int key,ImCallback listener){
		String message = "sockettiaoshi MsgListenerCenterImpl register " + listener;
		AppUtils.isAvailable();
		listeners.put(key, listener);
	}

	public synchronized void unregister(int key) {
		AppUtils.isAvailable();
		listeners.remove(key);
	}
}
