package app.media.listener

/**
 * Hex digits for writing digests as text: a byte n gives hexDigits[n / 16] + hexDigits[n % 16].
 */
object FileUtil {
    @JvmField
    val hexDigits = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f")
}
