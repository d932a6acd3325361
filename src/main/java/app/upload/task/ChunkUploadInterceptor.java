/*
 * Declares the hooks that a chunked upload calls to shape its requests and read back results,
 * typed by T, the per-upload entity. UploadChunkTask calls buildRequest with a Request.Builder
 * already pointed at the upload host, along with the chunk's body, the entity, the file path and
 * the start and end offsets.
 */
package app.upload.task;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public interface ChunkUploadInterceptor<T> {


    /**
     * 封装创建一个上传请求
     */
    Request.Builder buildRequest(Request.Builder requestBuilderTemplate,
                                 ChunkRequestBody requestBody,
                                 T calculateEntity,
                                 String localPath,
                                 long startOffset,
                                 long endOffset);

    /**
     * 从分片响应中解析上传id
     */
    String parseUploadId(List<Response> responseList, T calculateEntity, String uid);

    /**
     * 获取远端已存储的长度
     */
    long getRemoteLength(String uid, T calculateEntity);


    /**
     * 根据uid获取存储的信息
     */
    T getEntity(String uid);
}
