/*
 * Editable text field that, while it has focus, asks its parents not to intercept touches, so
 * dragging scrolls the text instead of an enclosing scroll container; when unfocused, it hands
 * interception back.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ZZScrollEditText extends ZZEditText {
    public ZZScrollEditText(Context context) {
        super(context);
    }

    public ZZScrollEditText(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 如果是ScrollEditText 调用getParent().requestDisAllowInterceptTouchEvent 方法不允许parent对touch事件的拦截。
        if (isFocused()) {
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(true);
        }
        //如果焦点已经离开ScrollEditText，那么要释放parent对Touch事件的拦截。以便让parent在发生偏移时，将ScrollEditText视图移到不可见区域
        if (!isFocused()) {
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }
}
