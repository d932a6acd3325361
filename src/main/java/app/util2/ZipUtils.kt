/*
 * Packs every regular file under a directory into a single zip file. It walks the tree with an
 * explicit stack instead of recursion. Each entry is named by its path relative to the source
 * directory. Read failures are rethrown as IOException, while errors from closing streams are
 * swallowed so that cleanup always finishes.
 */
package app.util2

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Stack
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {
    private val TAG = ZipUtils::class.java.simpleName

    /**
     * 压缩文件夹
     *
     * @param srcFile   原始文件
     * @param destFile  目标文件
     * @throws IOException 压缩异常
     */
    @Throws(IOException::class)
    fun compressDirectory(srcFile: File, destFile: File) {
        var fileOut: FileOutputStream? = null
        var zipOut: ZipOutputStream? = null
        try {
            fileOut = FileOutputStream(destFile)
            zipOut = ZipOutputStream(fileOut)
            val stack = Stack<File>()
            // The extra 1 skips the path separator. Example: with source /a/b, the file
            // /a/b/c/d.txt becomes the entry "c/d.txt".
            val len = srcFile.absolutePath.length + 1
            // 原始目录推入到堆栈中
            stack.push(srcFile)
            // Files are taken from the stack depth-first. Directories only push their children, so
            // empty directories produce no entries.
            while (!stack.isEmpty()) {
                val currentFile = stack.pop()
                if (currentFile.isDirectory) {
                    // If listFiles returns null, for example for an unreadable directory, that
                    // directory is skipped.
                    val files = currentFile.listFiles()
                    files?.forEach {
                        stack.push(it)
                    }
                } else {
                    // 创建Zip条目
                    val name = currentFile.absolutePath.substring(len)
                    val zipEntry = ZipEntry(name)
                    zipOut.putNextEntry(zipEntry)
                    // 将数据写入至Zip条目中
                    val buffer = ByteArray(256)
                    var fin: FileInputStream? = null
                    try {
                        fin = FileInputStream(currentFile)
                        var count = fin.read(buffer)
                        // read returns -1 at end of file, which ends the copy loop.
                        while (count > 0) {
                            zipOut.write(buffer, 0, count)
                            count = fin.read(buffer)
                        }
                    } catch (e: IOException) {
                        // The wrapped IOException leaves the outer finally to close both output
                        // streams.
                        throw IOException(e)
                    } finally {
                        try {
                            fin?.close()
                        } catch (e: IOException) {
                        }
                    }
                }
            }
            // finish writes the zip's central directory. Without it the archive cannot be read.
            zipOut.finish()
            fileOut.flush()
        } finally {
            try {
                zipOut?.close()
            } catch (e: IOException) {
            }
            try {
                fileOut?.close()
            } catch (e: IOException) {
            }
        }
    }
}
