/* Stand-in for TinyPinyin (com.github.promeg:tinypinyin, not served by Maven Central): a word
 * dictionary that Pinyin consults before converting single characters. */
package com.github.promeg.pinyinhelper;

import java.util.Set;

public interface PinyinDict {
    Set<String> words();

    String[] toPinyin(String word);
}
