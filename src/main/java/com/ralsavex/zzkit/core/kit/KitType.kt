package com.ralsavex.zzkit.core.kit

/**
 * How a kit's entry shows in the list; the ordinal is the adapter's view type.
 */
enum class KitType {
    GROUP, MORE, SWITCH, TEXT, UNKNOW
}
