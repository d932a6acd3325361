/* Stand-in for the Volcengine TOS SDK (the registry serves only its Java build, which needs OkHttp 4; the app runs on OkHttp 3): the stored object's ETag. */
package com.volcengine.tos.model.object;

public class PutObjectFromFileOutput {
    private final String etag;

    public PutObjectFromFileOutput(String etag) {
        this.etag = etag;
    }

    public String getEtag() {
        return etag;
    }
}
