package com.ralsavex.zzkit.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch of a SWITCH kit row: a rounded track (green on, grey off) with a white thumb.
 */
public class SwitchView extends View {
    public boolean checked;
    public boolean lastChecked;
    public SwitchCheckedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the state as bound data, without telling the listener.
     */
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * With notify, the listener may block the change and is told of it once made.
     */
    public void setChecked(boolean checked, boolean notify) {
        if (notify && listener != null && listener.shouldBlockChange()) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (notify && listener != null) {
            listener.onCheckedChanged(checked);
        }
    }

    public void setOnCheckedChangeListener(SwitchCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(checked ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        float r = h / 2 - 2;
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
    }

    public interface SwitchCheckedListener {
        boolean shouldBlockChange();

        void onCheckedChanged(boolean isChecked);
    }
}
