package chat.util

/**
 * Declares no members and takes all behavior from its supertype.
 */
class ErrorCollector<T> : n.a.g2.d_2<T>
