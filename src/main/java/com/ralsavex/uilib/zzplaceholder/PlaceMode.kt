package com.ralsavex.uilib.zzplaceholder

/**
 * Where ZZPlaceholderLayout puts its content: AUTO picks from the heights, CENTER, TOP, or
 * below the 20% guideline.
 */
enum class PlaceMode {
    AUTO, CENTER, TOP, TOP_MARGIN_20
}
