/*
 * Queries a content provider for the single "_data" column of a Uri and returns the first row's
 * string. The result is null when the query gives no cursor or no rows, when the column is absent,
 * or when anything throws.
 */
package app.scan.util

import android.content.Context
import android.database.Cursor
import android.net.Uri

object UriUtils {
    /**
     * 从[ContentProvider]中获取`data`文本
     *
     * @param context              上下文
     * @param uri                  `Uri`
     * @param selection            查询条件
     * @param selectionArgs        查询条件参数
     * @return                     `data`文本内容
     */
    fun getDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        var ret: String? = null
        try {
            cursor = context
                .contentResolver
                .query(uri, projection, selection, selectionArgs, null)
            // moveToFirst is false for an empty result, so ret stays null; only the first row is
            // read even if several rows match.
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(column)
                // getColumnIndex reports a missing column as -1 rather than throwing, so that case
                // is mapped to null here.
                ret = if (columnIndex == -1) {
                    null
                } else {
                    cursor.getString(columnIndex)
                }
            }
        } catch (throwable: Throwable) {
            // Every throwable is printed and swallowed, so callers see only a null result and
            // never an exception.
            throwable.printStackTrace()
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            cursor?.close()
        }
        return ret
    }
}
