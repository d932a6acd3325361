/*
 * A banner that shows a message, whose spans can be clickable links, with an optional icon pinned
 * to the right. setOperationType chooses whether the icon is hidden or shows a close or arrow
 * image, and it moves the message's right margin to keep clear of the icon. A tap on the icon is
 * passed to operationListener, and the tap is wrapped in instrumentation enter and exit calls.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.base.device.DensityUtil;
import app.base.device.Registry;

/**
 * 封禁消息提示
 */
@NBSInstrumented
@Deprecated
public class BannedTipView extends FrameLayout implements View.OnClickListener {

    /**
     * paddingHorizontal and paddingVertical are the message margins. endSpace is the right margin
     * kept for the icon when the icon is shown.
     */
    public static final int paddingHorizontal = Registry.densityUtil.dpToPx(12);
    public static final int paddingVertical = Registry.densityUtil.dpToPx(9);
    public static final int endSpace = Registry.densityUtil.dpToPx(33);

    public TextView messageView;
    public ImageView icon;
    public int operationType;
    public OperationListener operationListener;

    public BannedTipView(@NonNull Context context) {
        this(context, null);
    }

    public BannedTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannedTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        DensityUtil densityUtil = Registry.densityUtil;
        // 返回值未使用
        densityUtil.dpToPx(14);

        // Colours come from the app resources through Registry.contextProvider.
        setBackgroundColor(Registry.contextProvider.getColor(R.color.colorViewBgBanned));

        messageView = new TextView(getContext());
        addView(messageView);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The icon-visible margins set here are replaced right away by setOperationType(0) at the
        // end of the constructor.
        layoutParams.setMargins(paddingHorizontal, paddingVertical, endSpace, paddingVertical);
        messageView.setLayoutParams(layoutParams);
        messageView.setIncludeFontPadding(false);
        messageView.setTextColor(Registry.contextProvider.getColor(R.color.colorTextBanned));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        messageView.setGravity(Gravity.START);
        icon = new ImageView(getContext());
        addView(icon);
        // The horizontal padding widens the icon's tap area without changing the image size.
        icon.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        LayoutParams iconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the right edge and centred vertically, over the space the message leaves at
        // its end.
        iconLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        icon.setLayoutParams(iconLayoutParams);
        // Only the icon registers this click listener.
        icon.setOnClickListener(this);

        // The banner starts with the icon hidden and even margins.
        setOperationType(0);
    }

    public void setBannedTipSpan(SpannableString text) {
        messageView.setText(text);
        // LinkMovementMethod makes ClickableSpans in the text respond to taps; the transparent
        // highlight stops a coloured box from appearing behind a pressed link.
        messageView.setHighlightColor(Color.TRANSPARENT);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置右侧图标显示模块
     *
     * @param type 图标类型
     *             0：隐藏图标
     *             1：显示关闭图标
     *             2：显示下一步图标
     */
    public void setOperationType(int type) {
        operationType = type;

        // New params are built on every call, so margins from an earlier type never carry over. A
        // type other than 0, 1 or 2 applies zero margins and leaves the icon as it was.
        LayoutParams messageLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        switch (operationType) {
            case 0:
                messageLayoutParams.setMargins(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                messageView.setLayoutParams(messageLayoutParams);
                icon.setVisibility(GONE);
                break;
            case 1:
                messageLayoutParams.setMargins(paddingHorizontal, paddingVertical, endSpace, paddingVertical);
                Drawable closeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_bannedtip_close);
                icon.setImageDrawable(closeDrawable);
                icon.setVisibility(VISIBLE);
                break;
            case 2:
                messageLayoutParams.setMargins(paddingHorizontal, paddingVertical, endSpace, paddingVertical);
                Drawable arrowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_bannedtip_arrow);
                icon.setImageDrawable(arrowDrawable);
                icon.setVisibility(VISIBLE);
                break;
        }

        // Applies the margins for types 1 and 2 as well as re-applying them for type 0.
        messageView.setLayoutParams(messageLayoutParams);
    }

    public void setBannedOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    public interface OperationListener {
        void onOperation();
    }

    @Override
    public void onClick(final View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Compares the clicked view's id with the icon's id, and the listener is called only when
        // one is set.
        if (v.getId() == icon.getId()) {
            if (operationListener != null) {
                operationListener.onOperation();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
