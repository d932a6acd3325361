/* Stand-in for the Volcengine TOS SDK (the registry serves only its Java build, which needs OkHttp 4; the app runs on OkHttp 3): which object, and which local file. */
package com.volcengine.tos.model.object;

public class PutObjectFromFileInput {
    private String bucket;
    private String key;
    private String filePath;

    public PutObjectFromFileInput setBucket(String bucket) {
        this.bucket = bucket;
        return this;
    }

    public PutObjectFromFileInput setKey(String key) {
        this.key = key;
        return this;
    }

    public PutObjectFromFileInput setFilePath(String filePath) {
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
