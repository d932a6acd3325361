/*
 * Badge view in three styles: a small dot, a larger dot, and a pill holding short white text.
 * readAttributes picks the style from XML and loads the three sizes from shared resources, then
 * applyStyle sets the background and text look. onMeasure forces the size for the current style,
 * and setType switches style at runtime.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import app.base.device.DeviceResources;
import app.base.device.Registry;

public class ZZRedDotView extends ZZTextView {
    /**
     * Stays SMALL when there are no attributes or the attribute holds an unknown id, since fromId
     * falls back to SMALL.
     */
    public TYPE type = TYPE.SMALL;
    public int smallHeight;
    public int bigHeight;
    public int characterHeight;
    public int padding;

    public ZZRedDotView(Context context) {
        this(context, null, 0);
    }

    public ZZRedDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZZRedDotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        type = TYPE.SMALL;
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ZZRedDotView);
            type = TYPE.fromId(attributes.getInt(R.styleable.ZZRedDotView_type, 0));
            attributes.recycle();
        }
        DeviceResources resources = Registry.contextProvider;
        smallHeight = (int) resources.getDimension(R.dimen.small_red_dot_height);
        bigHeight = (int) resources.getDimension(R.dimen.big_red_dot_height);
        characterHeight = (int) resources.getDimension(R.dimen.character_red_dot_height);

        padding = Registry.densityUtil.dpToPx(4f);
        applyStyle();
    }

    public final void applyStyle() {
        switch (type) {
            case SMALL:
                setBackground(Registry.contextProvider.getDrawable(R.drawable.bg_red_dot_small));
                // SMALL and BIG are plain dots, so any text is cleared. CHARACTER keeps its text
                // and only gets a minimum width of characterHeight, so a single character still
                // yields at least a square.
                setText("");
                break;
            case BIG:
                setBackground(Registry.contextProvider.getDrawable(R.drawable.bg_red_dot_big));
                setText("");
                break;
            case CHARACTER:
                setBackground(Registry.contextProvider.getDrawable(R.drawable.bg_red_dot_character));
                setMinimumWidth(characterHeight);
                break;
            default:
                break;
        }
        setTextColor(Color.WHITE);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setSingleLine();
        // Uses the two-argument overload, which this class does not override; the one-argument
        // setTextSize below also pins 9dip, so callers cannot change the size.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // Needed after setType so onMeasure runs again with the sizes of the new style.
        requestLayout();
        setIncludeFontPadding(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpec, heightSpec;
        switch (type) {
            case BIG:
                widthSpec = MeasureSpec.makeMeasureSpec(bigHeight, MeasureSpec.EXACTLY);
                heightSpec = MeasureSpec.makeMeasureSpec(bigHeight, MeasureSpec.EXACTLY);
                break;
            case CHARACTER:
                // Height is fixed to characterHeight while width is unconstrained, so the view
                // grows with its text; with one character, the minimum width from applyStyle keeps
                // it at least characterHeight wide.
                widthSpec = MeasureSpec.makeMeasureSpec(characterHeight, MeasureSpec.UNSPECIFIED);
                heightSpec = MeasureSpec.makeMeasureSpec(characterHeight, MeasureSpec.EXACTLY);
                break;
            case SMALL:
            default:
                widthSpec = MeasureSpec.makeMeasureSpec(smallHeight, MeasureSpec.EXACTLY);
                heightSpec = MeasureSpec.makeMeasureSpec(smallHeight, MeasureSpec.EXACTLY);
                break;
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
    }

    public void setType(TYPE type) {
        this.type = type;
        applyStyle();
    }

    public enum TYPE {
        SMALL(0),
        BIG(1),
        CHARACTER(2);

        TYPE(int id) {
            this.id = id;
        }

        public int id;

        public static TYPE fromId(int id) {
            for (TYPE e : values()) {
                if (e.id == id) {
                    return e;
                }
            }
            return SMALL;
        }
    }
}
