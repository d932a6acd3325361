package app.config

import kotlinx.coroutines.flow.Flow

/**
 * Generic over T and declares no members; all behaviour comes from Flow.
 */
class ConfigFlow<T> : Flow<T> {
}
