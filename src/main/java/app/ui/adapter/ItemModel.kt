/*
 * Base list model whose equality and hash depend only on its runtime class and id, so adapters can
 * match items by identity.
 */
package app.ui.adapter

/**
 * ui相关的数据类型，用于adapter的渲染，按[id]判断是否相等
 */
open class ItemModel(
    val id: Any? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Classes must match exactly, so different subclasses with the same id are unequal; two
        // null ids compare equal and both hash to 0.
        if (javaClass != other?.javaClass) return false

        other as ItemModel

        return id == other.id
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }
}
