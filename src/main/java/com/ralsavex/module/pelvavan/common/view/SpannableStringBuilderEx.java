/*
 * A SpannableStringBuilder that also implements Serializable with a fixed serialVersionUID; each
 * constructor passes its arguments to the matching superclass constructor.
 */
package com.ralsavex.module.pelvavan.common.view;

import android.text.SpannableStringBuilder;

import java.io.Serializable;

public class SpannableStringBuilderEx extends SpannableStringBuilder implements Serializable {

    private static final long serialVersionUID = 597307017816666412L;

    public SpannableStringBuilderEx() {
    }

    public SpannableStringBuilderEx(CharSequence text) {
        super(text);
    }

    public SpannableStringBuilderEx(CharSequence text, int start, int end) {
        super(text, start, end);
    }
}
