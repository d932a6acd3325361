/*
 * Input and output of ImageCompressor.compress, which writes the decoded source bounds into
 * outWidth/outHeight and the chosen target size into sourceInfo.
 */
package app.media.image

import android.graphics.Bitmap
import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class CompressOptions {
    var path: String? = null
    var scene: String? = null
    var outWidth = 0
    var outHeight = 0
    var sizeBoundary = 0f
    var format: Bitmap.CompressFormat? = null
    var sourceInfo: ImageFileInfo = ImageFileInfo()
}
