/*
 * Sorts objects by where their exact runtime class appears in order, with the highest index first.
 */
package app.webcontainer.client

import app.webview.ability2.BaseAbility

/**
 * [Comparator] 基于预定义的 [Class] 顺序对抽象种类 [T] 进行倒序比较
 */
class ClassOrderComparator<T>(private val order: List<Class<*>>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val index2 = order.indexOf(o2!!.javaClass)
        val index1 = order.indexOf(o1!!.javaClass)
        // The arguments are swapped to sort in descending order: index 2 precedes index 0, and
        // unlisted classes (index -1) sort last; null arguments throw.
        return compareValues(index2, index1)
    }

}
