/*
 * Keeps a ViewPager running when the framework methods it overrides throw. Touch interception
 * errors are printed and treated as not intercepting, measure errors are logged with the adapter
 * and context class names, and saved state is never restored.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.text.util.StringHelper;
import app.util3.AppUtils;

/**
 * ViewPager that swallows exceptions thrown while intercepting touch events
 * or while measuring.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false leaves the event to the child views instead of starting a page drag.
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 始终以 null 调用父类，不恢复已保存的状态。
     *
     * @param state 已保存的状态
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state != null ? null : state);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            // The failed measure is swallowed. Only the adapter class (an empty string when there
            // is no adapter) and the context class are logged.
            AppUtils.logWarnArgs("hackview error %s", StringHelper.newBuilderFromString("adapter=").append(
                    getAdapter() == null ? "" : getAdapter().getClass().toString()).
                    append("activity=").append(getContext().getClass().getName()).toString());
        }
    }
}
