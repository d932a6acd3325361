package com.ralsavex.uilib.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The QR scanner's viewfinder: a square scan frame centred on the screen, the screen darkened
 * around it, and a line sweeping down the frame. The sweep advances one step on each message 0
 * that the scanner's timer (FinderAnimTask) posts to animHandler.
 */
public class QRCodeFinderView extends ViewfinderView {
    /** Steps of one sweep from the top of the frame to its bottom. */
    public static final int ANIM_STEPS = 100;

    private Rect framingRect;
    public Timer animTimer;
    public TimerTask animTask;
    /** The current and the previous sweep step; -1 before the sweep starts. */
    public int animIndex = -1;
    public int animLastIndex = -1;
    public final Handler animHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                animLastIndex = animIndex;
                animIndex = (animIndex + 1) % ANIM_STEPS;
                invalidate();
            }
        }
    };

    public QRCodeFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The scan frame in screen pixels: a square of 65% of the screen's shorter side, centred. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 65 / 100;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        paint.setColor(0xC8000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(lineWidth);
        canvas.drawLine(frame.left, frame.top, frame.left + cornerLength, frame.top, paint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + cornerLength, paint);
        canvas.drawLine(frame.right, frame.top, frame.right - cornerLength, frame.top, paint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawLine(frame.left, frame.bottom, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - cornerLength, paint);
        canvas.drawLine(frame.right, frame.bottom, frame.right - cornerLength, frame.bottom, paint);
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - cornerLength, paint);
        if (animIndex >= 0) {
            int y = frame.top + frame.height() * animIndex / ANIM_STEPS;
            canvas.drawLine(frame.left + cornerInset, y, frame.right - cornerInset, y, paint);
        }
    }
}
