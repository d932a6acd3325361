/* Stand-in for TinyPinyin's Pinyin (com.github.promeg:tinypinyin, not served by Maven Central).
 * Words of the configured dictionaries are matched first (longest match); other Chinese characters
 * are converted by pinyin4j (first reading, upper case, no tone); other characters stay as they are. */
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.List;

public final class Pinyin {
    private static final List<PinyinDict> dicts = new ArrayList<>();

    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config();
    }

    public static void init(Config config) {
        synchronized (dicts) {
            dicts.clear();
            if (config != null) {
                dicts.addAll(config.dicts);
            }
        }
    }

    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        List<String> parts = new ArrayList<>();
        int i = 0;
        while (i < str.length()) {
            String[] word = null;
            int length = 0;
            synchronized (dicts) {
                for (PinyinDict dict : dicts) {
                    for (String w : dict.words()) {
                        if (w.length() > length && str.startsWith(w, i)) {
                            word = dict.toPinyin(w);
                            length = w.length();
                        }
                    }
                }
            }
            if (word != null) {
                for (String p : word) {
                    parts.add(p);
                }
                i += length;
                continue;
            }
            char c = str.charAt(i);
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception ignored) {
            }
            parts.add(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
            i++;
        }
        return String.join(separator, parts);
    }

    public static final class Config {
        final List<PinyinDict> dicts = new ArrayList<>();

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}
