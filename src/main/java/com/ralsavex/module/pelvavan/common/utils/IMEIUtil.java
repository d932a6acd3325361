/*
 * Text tests for device identifiers: whether a string looks like an IMEI in several forms, whether
 * it starts with an IMEI-style label, whether it is an SN, and pulling the value out after a
 * colon. Each method is static, and all of them lowercase the input or match on patterns.
 */
package com.ralsavex.module.pelvavan.common.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IMEIUtil {

    /**
     * 判断是否为Imei
     *
     * @param value imei
     * @return true or false
     */
    public static boolean isCommonImei(String value) {
        if(TextUtils.isEmpty(value)) return false;
        if (value.length() >= 15) {
            // Only the last 15 characters are tested, so "IMEI:123456789012345" passes because a
            // label before the digits is ignored.
            String imei = value.substring(value.length() - 15, value.length());
            return allIsNumber(imei);
        } else {
            return false;
        }
    }


    /**
     * 判断是否为Imei
     *
     * @param value imei
     * @return true or false
     */
    public static boolean isImeiIos(String value) {
        if(TextUtils.isEmpty(value)) return false;

        String lowerCase = value.toLowerCase().replace(" ", "");
        // Any space-stripped string of 17 or more characters that contains "me" passes without
        // checking its digits; otherwise it needs exactly 15 digits.
        if (lowerCase.contains("me") && lowerCase.length() >= 17) {
            return true;
        } else {
            return lowerCase.length() == 15 && allIsNumber(lowerCase);
        }
    }
    /**
     * 判断是否为Imei
     *
     * @param value imei
     * @return true or false
     */
    public static boolean isImei1(String value) {
        if(TextUtils.isEmpty(value)) return false;

        String dlowerCase = value.toLowerCase().replace(" ", "");
        // This is a prefix test on the lowercased, space-free text. Because short prefixes such as
        // "imei", "ime1" and "me1" are in the list, longer entries like "imei1" and "me11" are
        // already covered by them.
        return dlowerCase.startsWith("imei1") || dlowerCase.startsWith("imeii") || dlowerCase.startsWith("ime11") ||
                dlowerCase.startsWith("imell") || dlowerCase.startsWith("imeli") || dlowerCase.startsWith("imeil") ||
                dlowerCase.startsWith("ime1l") || dlowerCase.startsWith("imel1") || dlowerCase.startsWith("imel") ||
                dlowerCase.startsWith("ime1i") || dlowerCase.startsWith("imeh") || dlowerCase.startsWith("ime1") ||
                dlowerCase.startsWith("imei") || dlowerCase.startsWith("lmei1") || dlowerCase.startsWith("lmeii") ||
                dlowerCase.startsWith("lme11") || dlowerCase.startsWith("lmell") || dlowerCase.startsWith("lmeli") ||
                dlowerCase.startsWith("lmeil") || dlowerCase.startsWith("lme1l") || dlowerCase.startsWith("lmel1") ||
                dlowerCase.startsWith("lme1i") || dlowerCase.startsWith("lmeh") || dlowerCase.startsWith("me11") ||
                dlowerCase.startsWith("1mei1") || dlowerCase.startsWith("1meii") || dlowerCase.startsWith("1me11") ||
                dlowerCase.startsWith("1mell") || dlowerCase.startsWith("1meli") || dlowerCase.startsWith("1meil") ||
                dlowerCase.startsWith("1me1l") || dlowerCase.startsWith("1mel1") || dlowerCase.startsWith("1me1i") ||
                dlowerCase.startsWith("1meh") || dlowerCase.startsWith("me1");
    }



    /**
     * 判断这个imei中 是否字母都是数字
     * @param name 待检查的字符串
     * @return 是否全为数字
     */
    public static boolean allIsNumber(String name) {
        // With "*" and matches(), an empty string counts as all digits, and only ASCII 0–9 match.
        String pattern = "[0-9]*";
        Pattern isNum = Pattern.compile(pattern);
        Matcher isNumMatcher = isNum.matcher(name);
        if (!isNumMatcher.matches()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否是SN号
     *
     * @param value sn
     * @return true or false
     */
    public static boolean isSn(String value) {
        if(TextUtils.isEmpty(value)) return false;

        String sn = value.toLowerCase();
        // A leading "sn" is enough on its own, whatever follows it.
        if (sn.startsWith("sn")) {
            return true;
        }else if(isSN(sn)){
            return true;
        }
        return false;
    }

    public static boolean isSN(String s) {
        // Allows 6 to 25 ASCII letters, digits, '/', ':' or the full-width '：'.
        return s.matches("^[a-zA-Z0-9:：/]{6,25}$");
    }

    public static String getSN(String s){
        String result  = s;
        try{
            if(s.contains(":")){
                // Returns the text between the first and second ASCII colon, so "SN:ABC123" gives
                // "ABC123". For "SN:" the split drops the trailing empty part, the index throws,
                // and the original string comes back. The full-width colon is not split on.
                result = s.split(":")[1];
            }
        }catch(Exception ignored){
            ignored.printStackTrace();
        }
        return result;
    }

}
