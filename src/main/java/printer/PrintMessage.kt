package printer

import android.util.Log

/** The selector camera page's trace log. */
fun printMessage(msg: String) {
    Log.d("PictureAndDecode", msg)
}
