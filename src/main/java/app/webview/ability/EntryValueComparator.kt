/*
 * Orders map entries by nullable Int value, with nulls before any number.
 */
package app.webview.ability

class EntryValueComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as Map.Entry<*, *>).value as Int?, (o2 as Map.Entry<*, *>).value as Int?)
    }

}
