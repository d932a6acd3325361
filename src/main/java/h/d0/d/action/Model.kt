/*
 * Base model with value equality: two models are equal when they have the same runtime class and
 * equal data.
 */
package h.d0.d.action

// base model

open class Model {
    val data: Any? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using an is-check means a subclass instance never equals
        // a base or sibling instance, even with equal data.
        if (javaClass != other?.javaClass) return false

        other as Model

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }


}
