/*
 * A FlexboxLayout that trims lines beyond maxLines itself and hides the children that fell on
 * those lines. The constructor moves the XML max-line value into its own field and turns off the
 * base limit. getFlexLinesInternal then cuts the extra lines from the computed list and sets
 * visibility from the last child backwards.
 */
package com.ralsavex.uilib.flexboxlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayout;

import java.util.Iterator;
import java.util.List;

public class FlexBoxLayoutMaxLines extends FlexboxLayout {
    public int maxLines=-1;

    public FlexBoxLayoutMaxLines(Context context) {
        this(context,null);
    }

    public FlexBoxLayoutMaxLines(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setMaxLine is overridden, so this call stores the base value in maxLines.
     * super.setMaxLine(-1) then leaves the base class with no limit of its own.
     */
    public FlexBoxLayoutMaxLines(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLine(super.getMaxLine());
        super.setMaxLine(-1);
    }

    /**
     * 超出maxLines的行被移除，并从末尾起隐藏这些行所含数量的子View
     */
    @Override
    public List<FlexLine> getFlexLinesInternal() {
        List<FlexLine> result = super.getFlexLinesInternal();
        int count = getChildCount();
        // Without children or lines, the list is returned as it is and no visibility is touched.
        if(count <= 0)
            return result;
        int lines = result.size();
        if(lines == 0)
            return result;
        try {
            if (maxLines > 0 && lines > maxLines) {
                List<FlexLine> toRemove = result.subList(maxLines, lines);
                int children = 0;
                for (FlexLine item : toRemove) {
                    if (item != null)
                        children += item.getItemCount();
                }
                // Clearing the subList removes those lines from the returned list itself.
                toRemove.clear();

                count--;
                for (; count >= 0; count--) {
                    View child = getChildAt(count);
                    if (children > 0) {
                        child.setVisibility(GONE);
                        children--;
                    } else
                        child.setVisibility(VISIBLE);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return result;

    }

    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setMaxLine(int maxLine) {
        this.maxLines = maxLine;
    }

    @Override
    @Deprecated
    public int getMaxLine() {
        // Always reports no limit. The real value is read with getMaxLines.
        return -1;
    }
}
