/*
 * Abstract FlowCollector base; subclasses supply emit for ordinary values.
 */
package chat.util

abstract class ValueCollector<T> : kotlinx.coroutines.flow.FlowCollector<T>
