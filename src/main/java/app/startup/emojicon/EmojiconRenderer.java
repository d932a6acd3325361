package app.startup.emojicon;

import android.content.Context;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

/**
 * Stand-in for the emojicon renderer: the app ships no emojicon image set, so the emoji in the
 * range keep the system font's glyphs, which this sizes to the emojicon size. With
 * useSystemDefault the text is left to the system as it is.
 */
public final class EmojiconRenderer {
    private EmojiconRenderer() {
    }

    /**
     * Renders the emoji of text from index over length chars (-1: to the end).
     */
    public static void render(Context context, Spannable text, int emojiSize, int emojiAlignment,
                              int textSize, int index, int length, boolean useSystemDefault) {
        if (useSystemDefault || emojiSize == textSize) {
            return;
        }
        int end = length < 0 || index + length > text.length() ? text.length() : index + length;
        for (int i = Math.max(index, 0); i < end; ) {
            int codePoint = Character.codePointAt(text, i);
            int count = Character.charCount(codePoint);
            if (Character.getType(codePoint) == Character.OTHER_SYMBOL) {
                text.setSpan(new AbsoluteSizeSpan(emojiSize), i, i + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += count;
        }
    }
}
