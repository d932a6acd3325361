package media.upload.image

import android.content.Context
import com.ralsavex.module.media.upload.image.entity.ImageUploadExtraParam
import upload.base.UploadRequest
import java.io.File

/**
 * [uploadFile] 可以是压缩的File，也可以是原始的File
 *
 */
class ImageUploadRequest @JvmOverloads constructor(
    context: Context,
    uploadScene: String,
    uploadFile: File,
    val compressRatio: Float? = null,
    val extraParam: ImageUploadExtraParam? = null,
) : UploadRequest(context, uploadScene, uploadFile)
