/* Stand-in for the Volcengine TOS SDK (the registry serves only its Java build, which needs OkHttp 4; the app runs on OkHttp 3): which object, and which local file. */
package com.volcengine.tos.model.object;

public class GetObjectToFileInput {
    private String bucket;
    private String key;
    private String filePath;

    public GetObjectToFileInput setBucket(String bucket) {
        this.bucket = bucket;
        return this;
    }

    public GetObjectToFileInput setKey(String key) {
        this.key = key;
        return this;
    }

    public GetObjectToFileInput setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public String getFilePath() {
        return filePath;
    }
}
