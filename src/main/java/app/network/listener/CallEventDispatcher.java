/*
 * Fans out OkHttp call events to a list of listeners that can change at runtime. A single
 * ListenerBroadcaster, reached through the holder's instance, is installed on the client as its
 * event listener. Each of its callbacks first runs the base EventListener method and then forwards
 * the same arguments, in registration order, to every listener in the list. Listeners can be added
 * or removed at any time, even while events are being dispatched.
 */
package app.network.listener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 事件监听派发器
 */
public class CallEventDispatcher {

  /**
   * Each loop iterates a copy-on-write snapshot, so a listener added or removed during dispatch
   * takes effect from the next event, and iteration never throws ConcurrentModificationException.
   * The same listener added twice receives each event twice.
   */
  public CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
  /**
   * This inner-class instance is bound to this dispatcher, so it reads this dispatcher's listeners
   * list.
   */
  public ListenerBroadcaster broadcaster = new ListenerBroadcaster();

  /**
   * Private, so the holder's instance is the only dispatcher.
   */
  private CallEventDispatcher() {

  }

  /**
   * The instance is created once, when InstanceHolder is first initialised, and the JVM serialises
   * that initialisation across threads.
   */
  public static class InstanceHolder {
    //实例保存
    public static final CallEventDispatcher instance = new CallEventDispatcher();
  }

  public class ListenerBroadcaster extends EventListener {

    ListenerBroadcaster() {
      super();
    }

    @Override
    public void callEnd(Call call) {
      // The base call runs first, then the listeners. An exception thrown by one listener stops
      // delivery to the listeners after it and propagates into OkHttp.
      super.callEnd(call);
      for (EventListener listener : listeners) {
        listener.callEnd(call);
      }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
      // OkHttp ends a call with either callEnd or callFailed, so listeners that track per-call
      // state can release it in either one.
      super.callFailed(call, ioe);
      for (EventListener listener : listeners) {
        listener.callFailed(call, ioe);
      }
    }

    @Override
    public void callStart(Call call) {
      super.callStart(call);
      for (EventListener listener : listeners) {
        // callStart comes before any other event for the call, so listeners can set up per-call
        // state here.
        listener.callStart(call);
      }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
        Protocol protocol) {
      super.connectEnd(call, inetSocketAddress, proxy, protocol);
      for (EventListener listener : listeners) {
        listener.connectEnd(call, inetSocketAddress, proxy, protocol);
      }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
        Protocol protocol, IOException ioe) {
      // OkHttp may follow a failed connect with another connectStart when it tries the next route.
      super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
      for (EventListener listener : listeners) {
        listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
      }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
      super.connectStart(call, inetSocketAddress, proxy);
      for (EventListener listener : listeners) {
        listener.connectStart(call, inetSocketAddress, proxy);
      }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
      super.connectionAcquired(call, connection);
      for (EventListener listener : listeners) {
        listener.connectionAcquired(call, connection);
      }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
      super.connectionReleased(call, connection);
      for (EventListener listener : listeners) {
        listener.connectionReleased(call, connection);
      }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
      super.dnsEnd(call, domainName, inetAddressList);
      // The address list is passed on as received, so every listener sees the same list instance.
      for (EventListener listener : listeners) {
        listener.dnsEnd(call, domainName, inetAddressList);
      }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
      super.dnsStart(call, domainName);
      for (EventListener listener : listeners) {
        listener.dnsStart(call, domainName);
      }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
      super.requestBodyEnd(call, byteCount);
      for (EventListener listener : listeners) {
        listener.requestBodyEnd(call, byteCount);
      }
    }

    @Override
    public void requestBodyStart(Call call) {
      super.requestBodyStart(call);
      for (EventListener listener : listeners) {
        listener.requestBodyStart(call);
      }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
      super.requestHeadersEnd(call, request);
      for (EventListener listener : listeners) {
        listener.requestHeadersEnd(call, request);
      }
    }

    @Override
    public void requestHeadersStart(Call call) {
      super.requestHeadersStart(call);
      for (EventListener listener : listeners) {
        listener.requestHeadersStart(call);
      }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
      super.responseBodyEnd(call, byteCount);
      for (EventListener listener : listeners) {
        listener.responseBodyEnd(call, byteCount);
      }
    }

    @Override
    public void responseBodyStart(Call call) {
      super.responseBodyStart(call);
      for (EventListener listener : listeners) {
        listener.responseBodyStart(call);
      }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
      super.responseHeadersEnd(call, response);
      for (EventListener listener : listeners) {
        listener.responseHeadersEnd(call, response);
      }
    }

    @Override
    public void responseHeadersStart(Call call) {
      super.responseHeadersStart(call);
      for (EventListener listener : listeners) {
        listener.responseHeadersStart(call);
      }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
      super.secureConnectEnd(call, handshake);
      for (EventListener listener : listeners) {
        listener.secureConnectEnd(call, handshake);
      }
    }

    @Override
    public void secureConnectStart(Call call) {
      super.secureConnectStart(call);
      for (EventListener listener : listeners) {
        listener.secureConnectStart(call);
      }
    }
  }

}
