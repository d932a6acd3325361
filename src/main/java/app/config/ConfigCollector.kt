package app.config

import n.a.g2.c_2

/**
 * Declares no members of its own; all behaviour comes from c_2.
 */
class ConfigCollector : c_2 {
}
