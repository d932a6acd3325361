/*
 * Callbacks for adding and removing media files, starting capture, clearing the selection and
 * releasing.
 */
package media.callback

import com.ralsavex.module.media.store.base.MediaFile

interface MediaCallback {
    fun addMedia(mediaFile: MediaFile)

    fun onCaptureStart()

    fun clearSelection()

    fun removeMedia(mediaFile: MediaFile)

    fun release()
}
