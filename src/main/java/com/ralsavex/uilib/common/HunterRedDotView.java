/*
 * A badge TextView drawn in one of three red-dot styles: a small or big fixed-size dot without
 * text, or a text badge of fixed height that widens with its content. The style comes from the
 * ZZRedDotView type attribute or from setType. applyStyle sets the background, text look and
 * padding for that style, while onMeasure forces the matching size. The pixel sizes are read in
 * init before applyStyle runs, because the CHARACTER style and the padding use them.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import app.base.device.Registry;

/**
 * 猎手角标tip
 */

public class HunterRedDotView extends ZZTextView {
    public TYPE type = TYPE.SMALL;
    public int smallDotHeight;
    public int bigDotHeight;
    public int characterDotHeight;
    public int padding;


    public HunterRedDotView(Context context) {
        this(context, null);
    }

    public HunterRedDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HunterRedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public enum TYPE {
        SMALL(0),       // 小红点
        BIG(1),         // 大红点
        CHARACTER(2);   // 文字红点

        public int id;

        TYPE(int id) {
            this.id = id;
        }

        /**
         * Linear lookup by id; any unknown id, such as an XML value outside 0 to 2, falls back to
         * SMALL instead of failing.
         */
        public static TYPE fromId(int id) {
            TYPE[] values = TYPE.values();
            for (int i = 0, j = values.length; i < j; i++) {
                TYPE type = values[i];
                if (type.id == id) {
                    return type;
                }
            }
            return SMALL;
        }
    }

    public final void init(Context context, AttributeSet attrs) {
        type = TYPE.SMALL;

        // With no attributes, as from the one-argument constructor, the type stays SMALL.
        if (attrs != null) {
            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZZRedDotView);
            type = TYPE.fromId(ta.getInt(R.styleable.ZZRedDotView_type, 0));
            ta.recycle();
        }

        smallDotHeight = (int) Registry.contextProvider.getDimension(R.dimen.small_red_dot_height);
        bigDotHeight = (int) Registry.contextProvider.getDimension(R.dimen.big_red_dot_height);
        characterDotHeight = (int) Registry.contextProvider.getDimension(R.dimen.character_red_dot_height);
        padding = Registry.densityUtil.dpToPx(4.0F);
        applyStyle();
    }


    /**
     * 应用样式
     */
    public final void applyStyle() {
        switch (type) {
            case SMALL:
                setBackground(Registry.contextProvider.getDrawable(R.drawable.bg_red_dot_small_hunter));
                setText("");
                break;
            case BIG:
                setBackground(Registry.contextProvider.getDrawable(R.drawable.bg_red_dot_big_hunter));
                setText("");
                break;
            case CHARACTER:
                setBackground(Registry.contextProvider.getDrawable(R.drawable.bg_red_dot_character_hunter));
                // Text is kept only in this style. A minimum width equal to the height keeps a
                // one-character badge at least as wide as it is tall.
                setMinimumWidth(characterDotHeight);
                break;
        }
        setTextColor(Registry.contextProvider.getColor(R.color.white));
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
        setTypeface(Typeface.DEFAULT_BOLD);
        requestLayout();
        setIncludeFontPadding(false);
    }

    @Override
    public void setTextSize(float size) {
        // Ignores the requested size so any caller keeps the badge at 9dip; the two-argument
        // overload that applyStyle uses is not overridden.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec;
        int heightSpec;
        switch (type) {
            case SMALL:
                widthSpec = MeasureSpec.makeMeasureSpec(smallDotHeight, MeasureSpec.EXACTLY);
                heightSpec = MeasureSpec.makeMeasureSpec(smallDotHeight, MeasureSpec.EXACTLY);
                break;
            case BIG:
                widthSpec = MeasureSpec.makeMeasureSpec(bigDotHeight, MeasureSpec.EXACTLY);
                heightSpec = MeasureSpec.makeMeasureSpec(bigDotHeight, MeasureSpec.EXACTLY);
                break;
            case CHARACTER:
                // UNSPECIFIED lets the width follow the text plus padding, bounded below by the
                // minimum width set in applyStyle. SMALL and BIG ignore the parent's specs and
                // come out as exact squares, for example smallDotHeight by smallDotHeight.
                widthSpec = MeasureSpec.makeMeasureSpec(characterDotHeight, MeasureSpec.UNSPECIFIED);
                heightSpec = MeasureSpec.makeMeasureSpec(characterDotHeight, MeasureSpec.EXACTLY);
                break;
            default:
                widthSpec = MeasureSpec.makeMeasureSpec(smallDotHeight, MeasureSpec.EXACTLY);
                heightSpec = MeasureSpec.makeMeasureSpec(smallDotHeight, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthSpec, heightSpec);
    }

    public void setType(TYPE type) {
        // Restyles at once. Text that SMALL or BIG cleared is not restored when switching back to
        // CHARACTER.
        this.type = type;
        applyStyle();
    }
}
