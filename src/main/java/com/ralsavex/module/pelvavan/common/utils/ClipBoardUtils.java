/*
 * Copies a string to the system clipboard as plain text under a label and shows a short "已复制"
 * toast.
 */
package com.ralsavex.module.pelvavan.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class ClipBoardUtils {

    /**
     * Any exception, such as one from a null context, is caught and printed, and then no toast
     * appears.
     */
    public static void clipInfo(Context context, String s, String title) {
        try {
            // 获取系统剪贴板
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
            ClipData clipData = ClipData.newPlainText(title, s);
            clipboard.setPrimaryClip(clipData);
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
