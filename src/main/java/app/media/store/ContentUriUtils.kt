/*
 * Resolves content or file URIs to filesystem paths and checks whether a string begins with an
 * http or https scheme.
 */
package app.media.store

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.MediaStore
import java.util.Locale

internal object ContentUriUtils {

    private val CONTACT_PHOTO_DISPLAY: Uri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "display_photo")

    /**
     * For content URIs, reads the DATA column of the first row the resolver returns. The result is
     * null if there is no row or no such column, or if the scheme is neither content nor file. The
     * cursor is closed even when the query throws, and the exception propagates.
     */
    fun getPathFromUri(contentResolver: ContentResolver, srcUri: Uri): String? {
        var path: String? = null
        if ("content" == srcUri.scheme) {
            var cursor: Cursor? = null
            try {
                cursor = contentResolver.query(srcUri, null, null, null, null)
                if (cursor?.moveToFirst() == true) {
                    val idxData = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (idxData != -1) {
                        path = cursor.getString(idxData)
                    }
                }
            } finally {
                cursor?.close()
            }
        } else if ("file" == srcUri.scheme) {
            path = srcUri.path
        }
        return path
    }

    fun isHttpUrl(url: String?): Boolean {
        return if (url!!.length > 7) {
            val indexOf = url.indexOf(':')
            if (indexOf == 4 || indexOf == 5) {
                val scheme = url.substring(0, indexOf).lowercase(Locale.getDefault())
                scheme == "http" || scheme == "https"
            } else {
                false
            }
        } else {
            false
        }
    }
}
