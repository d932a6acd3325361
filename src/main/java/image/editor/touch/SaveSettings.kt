package image.editor.touch

/** How PhotoEditor.save writes: keep transparency (else a white ground), and clear the strokes after saving. */
class SaveSettings private constructor(val isTransparencyEnabled: Boolean, val isClearViewsEnabled: Boolean) {
    class Builder {
        private var transparencyEnabled = true
        private var clearViewsEnabled = true

        fun setTransparencyEnabled(enabled: Boolean) = apply { transparencyEnabled = enabled }

        fun setClearViewsEnabled(enabled: Boolean) = apply { clearViewsEnabled = enabled }

        fun build() = SaveSettings(transparencyEnabled, clearViewsEnabled)
    }
}
