package h.d0.d.action

sealed class Result2<out T> {
    /**
     * Success2 carries no data: all instances are equal and hash to 0.
     */
    class Success2<T>() : Result2<T>() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success2<*>) return false
            return true
        }

        override fun hashCode(): Int {
            return 0
        }

        override fun toString(): String {
            return "Success(data=null)"
        }
    }
    object Error : Result2<Nothing>()
    object Loading : Result2<Nothing>()
    object Idle : Result2<Nothing>()
}
