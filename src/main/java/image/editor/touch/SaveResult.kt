package image.editor.touch

/** Outcome of PhotoEditor.save. */
sealed class SaveResult {
    object Success2 : SaveResult()

    class Failure(val exception: Exception) : SaveResult()
}
