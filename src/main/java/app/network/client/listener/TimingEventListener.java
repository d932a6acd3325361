/*
 * OkHttp event listener that keeps per-call metrics in fields: DNS lookup time from dnsStart to
 * dnsEnd, and the request and response body sizes. When ClientConfig.debugEnabled is set, it also
 * queries the running-call count of the HttpClientHolder dispatcher at call start and end, and
 * builds a summary with the URL and total bytes when the response body ends. Most other callbacks
 * only forward to EventListener. The fields are plain instance state, so if one instance serves
 * several calls, overlapping calls replace one another's values.
 */
package app.network.client.listener;

import app.network.client.HttpClientHolder;
import app.network.config.ClientConfig;
import app.text.util.StringHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class TimingEventListener extends EventListener {

    /**
     * Set only in requestBodyEnd, so a call without a request body leaves the previous value in
     * place.
     */
    public long requestBytes;
    public long responseBytes;
    /**
     * Wall-clock difference in milliseconds; e.g. dnsStart at 1000 and dnsEnd at 1045 gives 45.
     */
    public long dnsDurationMillis;
    public long dnsStartMillis;

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        if (ClientConfig.debugEnabled) {
            HttpClientHolder.getInstance().dispatcher.runningCallsCount();
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        dnsStartMillis = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        // dnsStartMillis must have been set by dnsStart for this lookup; OkHttp calls the two in
        // that order for each lookup.
        dnsDurationMillis = System.currentTimeMillis() - dnsStartMillis;
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
    }


    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handsake) {
        super.secureConnectEnd(call, handsake);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                           Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress,
                              Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
    }


    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
    }


    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        // byteCount is the number of request body bytes written for this call.
        requestBytes = byteCount;
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        // The total adds the stored request size, e.g. 200 bytes sent and 1500 received give 1700
        // in the summary.
        responseBytes = byteCount;
        if (ClientConfig.debugEnabled) {
            StringHelper.newBuilderFromString("responseBodyEnd request: ").append(call.request().url()).append(" cost byteCount :")
                    .append(requestBytes + responseBytes).toString();
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        if (ClientConfig.debugEnabled) {
            HttpClientHolder.getInstance().dispatcher.runningCallsCount();
        }
    }
}
