/*
 * Records a finished image upload in the local cache database under the result's md5 with a fixed
 * prefix, then prunes old rows in the same call. It returns true only when the insert and the
 * pruning both complete. A request without a file path, or any thrown error, gives false.
 */
package app.media.image

import app.upload.cache.ImageCacheEntity
import app.upload.cache.ImageCacheDatabaseHolder
import app.util3.AppUtils
import media.upload.image.ImageUploadRequest
import media.upload.image.ImageUploadResult

object LocalImageCache {

    private val TAG = "[MediaUpload-" + "Image-Cache" + "]"

    /**
     * 保存上传的图片信息到本地缓存
     *
     * @param request 请求参数
     * @param result  服务端返回的结果
     * @return true 添加成功 false 添加失败
     */
    fun saveToLocalCache(request: ImageUploadRequest, result: ImageUploadResult): Boolean {
        try {
            val file = request.file
            // The request file must have a path, even though only the result's fields are stored.
            if (file?.absolutePath == null) {
                return false
            }

            val database = ImageCacheDatabaseHolder.getDatabase(request.context)
            val dao = database.cacheDao()
            dao.insert(
                ImageCacheEntity(
                    id = 0,
                    cacheKey = "save_file_key_modulemediaupload_" + result.md5,
                    url = result.url,
                    md5 = result.md5,
                    phash = result.phash,
                    width = result.width,
                    height = result.height,
                    originMd5 = result.originMd5,
                    originPHash = result.originPHash,
                    originWidth = result.originWidth,
                    originHeight = result.originHeight,
                    createTime = System.currentTimeMillis()
                )
            )

            // 清理三十天前的图片缓存记录
            val thirtyDaysAgo = System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000.toLong()
            // 1000 is made a Long so the product is computed as Long: 30*24*60*60 is 2,592,000,
            // and times 1000 that is 2,592,000,000 ms, above Int's maximum of 2,147,483,647. Rows
            // are compared by createTime, and pruning runs on every save, after the insert.
            dao.deleteOlderThan(thirtyDaysAgo)
            return true
        } catch (e: Throwable) {
            AppUtils.logWarnError("$TAG -> saveLocalCache add cache error", e)
        }

        return false
    }
}
