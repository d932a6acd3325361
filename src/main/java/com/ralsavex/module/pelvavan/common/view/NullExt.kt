/*
 * Both extensions treat null, an empty Collection and an empty String as "no value". notNull runs
 * its block only for other values and discards the block's result. nullWork returns the result of
 * whichever block applies.
 */
package com.ralsavex.module.pelvavan.common.view

/**
 * Description: 空安全扩展
 */
inline fun <T,R> T?.notNull(noNull: (T)->R) {
    this?.let {
        when(it) {
            is Collection<*> -> if (!it.isEmpty()) {
                noNull(it as T)
            }
            is String -> if (it.isNotEmpty()) {
                noNull(it as T)
            }
            else -> noNull(it)
        }

    }
}
/**
 * For a list, nullWork(listOf(1), {"has"}, {"none"}) returns "has" and emptyList() returns "none".
 */
fun <T,R> T?.nullWork(noNull: (T)->R, isNull: ()->R): R {
    return when (this) {
        null -> isNull()
        is Collection<*> -> if (this.isEmpty()) {
            isNull()
        } else {
            noNull(this)
        }
        is String -> if (this.isEmpty()) {
            isNull()
        } else {
            noNull(this)
        }
        else -> noNull(this)

    }
}
