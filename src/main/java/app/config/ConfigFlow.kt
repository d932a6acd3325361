package app.config

import n.a.g2.d_2

/**
 * Generic over T and declares no members; all behaviour comes from d_2.
 */
class ConfigFlow<T> : d_2<T> {
}
