package app.util2

internal object SessionHolder {
    /**
     * Tag is the simple class name, so renaming the class changes it.
     */
    private val TAG = SessionHolder::class.java.simpleName
}
