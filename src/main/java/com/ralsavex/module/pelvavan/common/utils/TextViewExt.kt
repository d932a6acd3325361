/*
 * Extension functions that fill a TextView from nullable strings and style it: text with prefix
 * and suffix, a money string, a font, a color, an underline, a leading drawable, and spans that
 * resize or recolor parts of the text. Each function acts only on its receiver and shares no
 * state. Null input either leaves the view as it was, clears it, or falls back to plain text.
 */
package com.ralsavex.module.pelvavan.common.utils

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.ralsavex.module.pelvavan.common.view.CenterAlignImageSpan
import com.ralsavex.module.pelvavan.common.view.SpannableStringBuilderEx

import app.util.common.ToastUtil

import java.util.regex.Pattern

fun TextView.setContent(content: String?, prefix: String = "", suffix: String = "") {
    // Null, empty, or "NULL" in any letter case clears the view. Otherwise prefix, content and
    // suffix are joined and the whole result is trimmed, so surrounding spaces in the prefix or
    // suffix are dropped too.
    if (content.isNullOrEmpty() || content.uppercase() == "NULL") {
        text = ""
    } else {
        val stringBuilder = StringBuilder()
        if (prefix != "") {
            stringBuilder.append(prefix)
        }
        stringBuilder.append(content)
        if (suffix != "") {
            stringBuilder.append(suffix)
        }
        text = stringBuilder.toString().trim()
    }
}

/**
 * A null name does nothing. A missing asset or any other exception is only printed, and the
 * current typeface stays.
 */
fun TextView.setDIN(typefaceStr: String? = "DINMittelschrift.otf", isFromAssetCreate: Boolean = true) {
    typefaceStr?.let {
        try {
            val type = if (isFromAssetCreate) {
                Typeface.createFromAsset(context.assets, typefaceStr)
            } else {
                Typeface.create(typefaceStr, Typeface.NORMAL)
            }
            type?.let {
                typeface = type
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * A null srcTxt leaves the view unchanged, and a null drawable shows srcTxt unstyled. Otherwise a
 * one-character placeholder and a space are put in front of srcTxt, and the drawable covers the
 * placeholder.
 */
fun TextView.setImageText(@DrawableRes drawable: Int?, srcTxt: String?) {
    srcTxt?.apply {
        if (null != drawable) {
            val startStr = "图 "
            val pair = startStr + srcTxt
            val spannable = SpannableString(pair)
            val sp = ContextCompat.getDrawable(context, drawable)!!
            // The drawable is sized to 29 by 15 dp, converted to pixels.
            sp.setBounds(
                0,
                0,
                ToastUtil.getInstance().dp2px(29f),
                ToastUtil.getInstance().dp2px(15f)
            )
            val imageSpan = CenterAlignImageSpan(sp)
            // 图片只替换前缀中的第一个字符
            spannable.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            text = spannable
        } else {
            text = this
        }
    }
}

fun TextView.setColorStr(colorInt: String?) {
    try {
        // Any exception from parsing is caught and printed, and the previous text color stays.
        setTextColor(Color.parseColor(colorInt))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun TextView.setColorRes(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}

/**
 * A null string leaves the view unchanged. For example, "12.50" with isAddBlank true shows "¥
 * 12.50".
 */
fun TextView.setMoney(moneyStr: String?, isAddBlank: Boolean = false) {
    moneyStr?.let {
        val sb = StringBuilder().append('¥')
            .append(if (isAddBlank) " " else "")
            .append(moneyStr)
        text = sb.toString()
    }
}

/**
 * Acts only when diffSizeTxt is non-empty and diffSize is non-zero. Otherwise even srcTxt is not
 * set. diffSize is passed to AbsoluteSizeSpan as a pixel size. Int.MAX_VALUE means no color
 * change.
 */
fun TextView.setDiffSizeText(srcTxt: String?, diffSizeTxt: String?, diffSize: Int = 0, @ColorInt diffSizeColor: Int = Int.MAX_VALUE) {
    if (!diffSizeTxt.isNullOrEmpty() && 0 != diffSize) {
        srcTxt?.apply {
            with(SpannableStringBuilder(this)) {
                // Only the first occurrence is styled. For example, srcTxt "共12件" with diffSizeTxt
                // "12" gives start 1 and end 3. If there is no match, srcTxt is shown unstyled.
                val start = indexOf(diffSizeTxt, 0)
                if (-1 != start) {
                    val end = start + diffSizeTxt.length
                    setSpan(AbsoluteSizeSpan(diffSize), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    if (Int.MAX_VALUE != diffSizeColor) {
                        setSpan(ForegroundColorSpan(diffSizeColor), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                }
                text = this
            }
        }
    }
}

fun TextView.setHighlightText(srcTxt: String?, highlightTxt: String?, highlightColor: Int = Color.parseColor("#FF2641"), isMedium: Boolean = false) {
    // A null or empty srcTxt, or a null highlightTxt, shows srcTxt as it is.
    text = if (!TextUtils.isEmpty(srcTxt) && highlightTxt != null) {
        with(SpannableStringBuilderEx(srcTxt)) {
            // highlightTxt is compiled as a case-insensitive regular expression, so its special
            // characters act as regex syntax. Every match is colored, not just the first.
            val p = Pattern.compile(highlightTxt, Pattern.CASE_INSENSITIVE)
            val m = p.matcher(this)
            while (m.find()) {
                val start = m.start()
                val end = m.end()
                setSpan(
                    ForegroundColorSpan(highlightColor),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                if (isMedium) {
                    setSpan(
                        TypefaceSpan("sans-serif-medium"),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            this
        }
    } else {
        null
    } ?: srcTxt
}

fun TextView.setUnderLineText(srcTxt: String?){
    srcTxt?.let {
        setUnderLineText()
        text = srcTxt
    }
}

/**
 * Assigning the flags replaces every other paint flag that was set before, keeping only underline
 * and anti-aliasing.
 */
fun TextView.setUnderLineText(){
    paint.flags = (Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
}
