package com.ralsavex.uilib.dialog.module;

/**
 * 教学贴片弹窗播放样式
 *
 */
public @interface VideoGuideDialog$Pattern {
    /**放大样式*/
    int ENLARGE = 1;
    /**缩小样式*/
    int NARROW = 2;
}
