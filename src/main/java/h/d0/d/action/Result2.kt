package h.d0.d.action

/**
 * Represents a load state as one of four cases: Success2 carrying data, or the data-free Error,
 * Loading and Idle singletons. The out variance lets those Nothing-typed singletons stand in for a
 * Result2 of any element type.
 */
sealed class Result2<out T> {
    /**
     * Success2 carries the loaded data: instances are equal when their data is.
     */
    class Success2<T>(val data: T) : Result2<T>() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success2<*>) return false
            return data == other.data
        }

        override fun hashCode(): Int {
            return data?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Success(data=$data)"
        }
    }
    object Error : Result2<Nothing>()
    object Loading : Result2<Nothing>()
    object Idle : Result2<Nothing>()
}
