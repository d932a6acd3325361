/* Stand-in for the Tencent location SDK's request (see TencentLocation): how often to locate. */
package com.tencent.map.geolocation;

public final class TencentLocationRequest {
    private long interval = 10_000L;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public long getInterval() {
        return interval;
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
