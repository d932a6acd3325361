/*
 * A horizontal banner of three text views: a badge-style label, a message that takes the remaining
 * width, and an action text on the right. The constructor only styles and lays them out; callers
 * fill in the text and any icons through the public fields.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.device.DensityUtil;
import app.base.device.Registry;

/**
 * 封禁消息提示
 */
public class BannedTipView2 extends LinearLayout {

    public TextView labelView;
    public TextView messageView;
    public TextView actionView;

    public BannedTipView2(@NonNull Context context) {
        this(context, null);
    }

    public BannedTipView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannedTipView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        // Colours come from the app resources through Registry.contextProvider.
        setBackgroundColor(Registry.contextProvider.getColor(R.color.colorViewBgBanned));

        final DensityUtil densityUtil = Registry.densityUtil;
        final int paddingHorizontal = densityUtil.dpToPx(16);
        final int paddingVertical = densityUtil.dpToPx(13);
        // The padding surrounds all three children on every side.
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        labelView = new TextView(getContext());
        // The label gets its own background drawable and 5dp side padding, so it reads as a badge
        // apart from the message.
        labelView.setBackgroundResource(R.drawable.bg_label_banned_tip_view);
        labelView.setIncludeFontPadding(false);
        labelView.setTextColor(Registry.contextProvider.getColor(R.color.colorTextBanned2));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        labelView.setPadding(densityUtil.dpToPx(5), 0, densityUtil.dpToPx(5), 0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = densityUtil.dpToPx(6);
        // The label is centred vertically against the message, which can wrap onto several lines.
        layoutParams.gravity = Gravity.CENTER;
        addView(labelView, layoutParams);

        messageView = new TextView(getContext());
        messageView.setIncludeFontPadding(false);
        messageView.setTextColor(Registry.contextProvider.getColor(R.color.colorTextBanned));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Adds 6dp of extra spacing between lines, on top of the normal line height.
        messageView.setLineSpacing(densityUtil.dpToPx(6), 1);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the message take all the width the label and action leave over, so the
        // action stays at the right edge.
        layoutParams.weight = 1;
        addView(messageView, layoutParams);

        actionView = new TextView(getContext());
        actionView.setIncludeFontPadding(false);
        actionView.setTextColor(Registry.contextProvider.getColor(R.color.colorTextBanned2));
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionView.setCompoundDrawablePadding(densityUtil.dpToPx(6));
        actionView.setGravity(Gravity.CENTER_VERTICAL);
        // Full height with centred gravity keeps the action text and its compound drawable
        // vertically centred however many lines the message wraps to.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = densityUtil.dpToPx(12);
        addView(actionView, layoutParams);
    }

}
