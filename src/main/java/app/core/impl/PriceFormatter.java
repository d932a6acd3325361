/*
 * Turns a cent amount held as digit text into a yuan string and prefixes ¥. highlight styles the
 * symbol and the digits at separate dp sizes.
 */
package app.core.impl;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import app.service.api.TextFormatter;
import app.text.util.StringHelper;

@Deprecated
public final class PriceFormatter implements TextFormatter {

    @Override
    public Spanned highlight(String value, int frontSize, int backSize) {
        // An empty conversion, from null, "" or "00", returns null before any span is set.
        String priceStr = centsToYuanString(value);
        if (TextUtils.isEmpty(priceStr)) {
            return null;
        }
        String symbol = "¥";
        if (!priceStr.startsWith(symbol)) {
            priceStr = StringHelper.concatTwo(symbol, priceStr);
        }
        // Negative sizes fall back to 12dp for the symbol and 16dp for the rest.
        int fontFront = frontSize < 0 ? 12 : frontSize;
        int fontBack = backSize < 0 ? 16 : backSize;
        SpannableString spannableString = new SpannableString(priceStr);
        // Span 0..1 covers only the ¥ sign, and the second span covers the digits: "1234" becomes
        // "¥12.34" at 12dp and 16dp.
        spannableString.setSpan(new AbsoluteSizeSpan(fontFront, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(fontBack, true), 1, priceStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }


    @Override
    public String stripTags(String value) {
        // The symbol is always prefixed, so null input gives "¥".
        String priceStr = StringHelper.newBuilderFromString(
                "¥").append(centsToYuanString(value)).toString();
        return priceStr;
    }

    /**
     * 将分转为元
     */
    public String centsToYuanString(String pvalue) {
        boolean isEmpty = "".equals(pvalue) || pvalue == null;
        if (isEmpty) return "";
        if ("0".equals(pvalue)) return pvalue;
        // Whole amounts drop two zeros: "1500" gives "15". "00" gives an empty string.
        if (pvalue.endsWith("00")) {
            return pvalue.substring(0, pvalue.length() - 2);
        }
        String everage = "";
        if (!"".equals(pvalue)) {
            // Short values are padded to two decimals: "5" gives "0.05" and "12" gives "0.12".
            if (pvalue.length() <= 2) {
                String front = pvalue.length() == 2 ? pvalue : StringHelper.concatTwo("0", pvalue);
                everage = StringHelper.newBuilderFromString("0.").append(front).toString();
            } else {
                // "1234" gives a point at index 2 and becomes "12.34".
                int point = pvalue.length() - 2;
                everage = pvalue.substring(0, point) + "." + pvalue.substring(point);
            }
        }
        return everage;
    }
}
