package com.ralsavex.module.image.editor.logic

/** What kind of view an editor change added or removed. */
enum class ViewType {
    BRUSH_DRAWING
}
