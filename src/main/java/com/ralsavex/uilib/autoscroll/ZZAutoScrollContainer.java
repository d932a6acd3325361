/*
 * A frame layout whose touch and attachment flags are shared with ScrollHandler, which every
 * constructor creates on the constructing thread's looper. The XML constructors read the
 * AutoScroll attributes into the auto-scroll settings. Every touch event marks the view as
 * touching and not ready to auto-scroll. On ACTION_UP with a listener set, it clears itemIndexes
 * and the touching flag, then reports an index. Detaching drops pending what-0 messages and every
 * child view.
 */
package com.ralsavex.uilib.autoscroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralsavex.uilib.common.ZZFrameLayout;

import app.listener.ProgressListener;
import app.core.impl.ServiceRegistry;

import java.util.ArrayList;

/**
 * 可配置实现：设置是否可自动滚动，设置自动滚动时间间隔，设置自动滚动执行时间。
 */

public class ZZAutoScrollContainer extends ZZFrameLayout implements ValueAnimator.AnimatorUpdateListener {

	public ProgressListener clickListener;
	public ArrayList<Integer> itemIndexes = new ArrayList<>();
	public PointF lastTouchPoint = new PointF();
	public boolean canAutoScroll = false;
	public int scrollAnimationDuration = 200;
	public int autoScrollSpace = 5000;

	public boolean touching = false;

	public boolean attached = false;

	public int selectedIndex = -1;

	public float targetValue;

	/**
	 * Converted from dp once when the class loads and shared by all instances, so ServiceRegistry
	 * must already be usable at that point.
	 */
	public static final float scrollRange = ServiceRegistry.getNumberConverter().dpToPx(400);

	public static final float scrollStep = ServiceRegistry.getNumberConverter().dpToPx(25);

	public Handler scrollHandler;

	public int lineWidth = ServiceRegistry.getNumberConverter().dpToPx(2);

	/**
	 * Cleared by every touch event and set back to true by ScrollHandler whenever it handles a
	 * message.
	 */
	public Boolean autoScrollReady = true;

	public ZZAutoScrollContainer(Context context) {
		super(context);
		// Messages are delivered on the thread that built the view, so that thread must have a
		// Looper.
		scrollHandler = new ScrollHandler(this, Looper.myLooper());

	}

	public ZZAutoScrollContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoScroll);
		canAutoScroll = typedArray.getBoolean(R.styleable.AutoScroll_canAutoScroll, false);
		scrollAnimationDuration = typedArray.getInteger(R.styleable.AutoScroll_scrollAnimationDuration, scrollAnimationDuration);
		autoScrollSpace = typedArray.getInteger(R.styleable.AutoScroll_autoScrollSpace, autoScrollSpace);
		typedArray.recycle();
		scrollHandler = new ScrollHandler(this, Looper.myLooper());

	}

	public ZZAutoScrollContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Unlike the two-argument constructor, only canAutoScroll is read here, so the animation
		// duration and spacing keep their field defaults.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoScroll);
		canAutoScroll = typedArray.getBoolean(R.styleable.AutoScroll_canAutoScroll, false);
		typedArray.recycle();
		scrollHandler = new ScrollHandler(this, Looper.myLooper());

	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Float.equals compares exact values, so this branch runs only when the animated value
		// lands exactly on targetValue, and the cancel below then stops further updates.
		if(animation.getAnimatedValue().equals(targetValue)){
			handleScrollTick();
			touching = false;
			if(attached){

			}
			animation.cancel();
		}
		float offset = (Float) animation.getAnimatedValue();

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		if(!touching){
			if(!scrollHandler.hasMessages(0)) scrollHandler.sendEmptyMessageDelayed(0, autoScrollSpace);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		scrollHandler.removeMessages(0);
		// Children are removed on every detach, so a re-attached container stays empty until it is
		// filled again.
		removeAllViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This flag stays true after a gesture unless ACTION_UP arrives while a listener is set;
		// other actions, such as cancel, leave it set.
		touching = true;
		autoScrollReady = false;
		boolean ret = super.onTouchEvent(event);
		boolean finishedScroll = event.getAction() == MotionEvent.ACTION_UP;
		if (finishedScroll && clickListener != null) {
			itemIndexes.clear();
			touching = false;
			// getCurrentMiddleIndex returns 0, so the listener always receives 0.
			clickListener.onProgress(getCurrentMiddleIndex());
		}
		return ret;
	}

	private int getCurrentMiddleIndex() {
		return 0;
	}
	public final void handleScrollTick() {
	}
	public void setCanAutoScroll(boolean canAutoScroll) {
		this.canAutoScroll = canAutoScroll;
	}
	public void setOnClickItemListener(ProgressListener listener) {
		// Null is ignored, so an installed listener cannot be cleared through this setter.
		if(listener == null) return;
		this.clickListener = listener;
	}

	@Override
	public boolean drawChild(Canvas canvas, View child, long drawingTime) {
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// Reports horizontal scrollability in both directions at all times, so parents that
		// consult canScrollHorizontally leave horizontal drags to this view.
		return true;
	}

}
