/* Stand-in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served by the registry): the region, scheme and extra headers of a service. */
package com.tencent.cos.xml;

import java.util.LinkedHashMap;
import java.util.Map;

public class CosXmlServiceConfig {
    public final String region;
    public final boolean https;
    public final Map<String, String> headers;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        https = builder.https;
        headers = builder.headers;
    }

    public static class Builder {
        private String region;
        private boolean https;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public Builder addHeader(String name, String value) {
            if (name != null && value != null) {
                headers.put(name, value);
            }
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
