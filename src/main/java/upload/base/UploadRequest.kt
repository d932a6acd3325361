package upload.base

import android.content.Context
import java.io.File

/**
 * [file] 可以是压缩的File，也可以是原始的File
 *
 */
open class UploadRequest(val context: Context, val scene: String, val file: File)
