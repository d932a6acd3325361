/*
 * Tracks temporary media files: beautified and edited copies keyed by the original Uri, plus raw
 * capture Uris. resolveUri prefers a beautified copy, then an edited one, then the original;
 * putEditImage drops any beautified copy so its edit wins. clearExcept deletes every tracked file
 * not tied to a kept media file, then forgets all entries. Every stored Uri must be a file Uri,
 * since toFile rejects other schemes.
 */
package com.ralsavex.module.media.store.picker.common

import android.net.Uri
import androidx.core.net.toFile
import com.ralsavex.module.media.store.base.MediaFile
import java.io.File

object InternalCacheMgr {

    val beautifiedImages by lazy { mutableMapOf<Uri, Uri>() }

    private val editImages by lazy { mutableMapOf<Uri, Uri>() }

    // 相机拍摄的原始媒体文件
    val captureImages by lazy { mutableListOf<Uri>() }

    var pendingFiles: List<MediaFile>? = null

    /**
     * 只保留要展示的媒体文件，其余缓存文件删除
     */
    fun clearExcept(mediaFiles: List<MediaFile>?) {
        pendingFiles = null
        // 删除美化图片文件
        beautifiedImages.filter { mediaFiles.isNullOrEmpty() || mediaFiles.none { img -> img.uri == it.key } }.forEach { (_, uri) ->
            uri.toFile().takeIf { it.exists() }?.apply {
                if (isDirectory) deleteRecursively() else delete()
            }
        }
        // 删除编辑文件
        editImages.filter { mediaFiles.isNullOrEmpty() || mediaFiles.none { img -> img.uri == it.key } }.forEach { (_, uri) ->
            uri.toFile().takeIf { it.exists() }?.apply {
                if (isDirectory) deleteRecursively() else delete()
            }
        }
        // 删除拍摄的原始媒体文件
        captureImages.filter {
            // A capture is kept when it equals the resolved Uri of a kept media file.
            mediaFiles.isNullOrEmpty() || mediaFiles.none { media ->
                resolveUri(media) == it
            }
        }.forEach { uri ->
            uri.toFile().takeIf { it.exists() }?.apply {
                if (isDirectory) deleteRecursively() else delete()
            }
        }
        // Kept entries are forgotten too, so their files stay on disk untracked.
        beautifiedImages.clear()
        editImages.clear()
        captureImages.clear()
    }

    fun resolveUri(mediaFile: MediaFile): Uri {
        return beautifiedImages[mediaFile.uri] ?: editImages[mediaFile.uri] ?: mediaFile.uri
    }

    fun removeBeautified(mediaFile: MediaFile) {
        beautifiedImages.remove(mediaFile.uri)?.apply {
            toFile().takeIf { it.exists() }?.apply {
                if (isDirectory) deleteRecursively() else delete()
            }
        }
    }

    fun putEditImage(mediaFile: MediaFile, editFile: File) {
        // Without this the beautified copy would shadow the new edit in resolveUri.
        removeBeautified(mediaFile)
        editImages.remove(mediaFile.uri)?.apply {
            toFile().takeIf { it.exists() }?.apply {
                if (isDirectory) deleteRecursively() else delete()
            }
        }
        editImages[mediaFile.uri] = Uri.fromFile(editFile)
    }

}
