/*
 * A single-line text view that shrinks its font to fit the available width. Requested sizes go
 * through setTextSize, which stores them in currentTextSize as an upper bound instead of applying
 * them. autoResize then binary-searches sizes between minTextSize (1dp) and that bound with
 * sizeTester, which measures the transformed text at each size. The result is applied in pixels
 * through super.setTextSize. A positive maxTextLength (read as a dimension) replaces the measured
 * width as the limit and also turns on resizing after width and text changes.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.base.device.Registry;

/**
 * 自动调整字体大小，字体大小不会超过xml中定义的大小
 */
public class AutoResizeTextView extends ZZTextView {

	public int maxTextLength;
	public TextPaint measurePaint;
	public SizeTester sizeTester;

	/**
	 * The TextView constructor can call the overridden setTextSize and onTextChanged before
	 * sizeTester exists; until this is true, autoResize does nothing.
	 */
	public boolean initialized = false;

	public float currentTextSize;
	public float minTextSize;

	public int availableWidth;

	public AutoResizeTextView(Context context) {
		this(context, null, android.R.attr.textViewStyle);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        maxTextLength =  -1;
        if(attrs!=null){
            TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.AutoResizeTextView,defStyle,0);
            maxTextLength = (int) a.getDimension(R.styleable.AutoResizeTextView_maxTextLength, -1f);
            a.recycle();
        }

        minTextSize = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
						.getDisplayMetrics());

		currentTextSize = getTextSize();

		setSingleLine();

		// When the XML size is not above 1dp, 30dp is used as the upper bound instead.
		if(currentTextSize <= minTextSize){
			currentTextSize = Registry.densityUtil.dpToPx(30);
		}

		measurePaint = new TextPaint(getPaint());
		measurePaint.setTextSize(currentTextSize);

		sizeTester = new SizeTester() {
			@Override
			public int measureTextFits(int textSize) {
				measurePaint.setTextSize(textSize);
                final TransformationMethod transformationMethod = getTransformationMethod();
                final String text = transformationMethod!=null
                            ?transformationMethod.getTransformation(AutoResizeTextView.this.getText(),AutoResizeTextView.this).toString()
                            :AutoResizeTextView.this.getText().toString();
				// Returns -1 only when the text is strictly narrower than availableWidth and 1
				// otherwise, never 0, so the search in autoResize always runs until bottom passes
				// top.
				if (availableWidth>measurePaint.measureText(text)) {
					return -1;
				}
				return 1;
			}
		};

		initialized = true;

	}

	@Override
	public void setTextSize(float size) {
		// A unitless size is read as SP, like TextView's own setTextSize(float).
		setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}


	@Override
	public void onMeasure(
			final int widthMeasureSpec,final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs after super.onMeasure so that getMeasuredWidth already holds the new width.
		autoResize();
	}

	@Override
	public void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// After the constructor, size and text changes trigger a resize only when maxTextLength is
		// positive; onMeasure resizes either way.
		if(maxTextLength >0 && w != oldw) {
			autoResize();
		}
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text,start,before,after);
		if(maxTextLength>0 && !TextUtils.isEmpty(text)){
			autoResize();
		}
	}

	/**
	 * 按可用宽度二分查找合适的字号
	 */
	public final void autoResize() {
		if(!initialized)
			return;
		availableWidth = getMeasuredWidth()-getPaddingLeft()-getPaddingRight();
		if (availableWidth <= 0) {
			return;
		}
		// maxTextLength, minus the horizontal padding, replaces the measured width whenever the
		// result is positive.
		int widthLimit = maxTextLength-getPaddingLeft()-getPaddingRight();
		if (widthLimit > 0) {
			availableWidth = widthLimit;
		}


		final int startSize = (int) minTextSize;
		final int heightLimit = (int) currentTextSize;

		// Algorithm walkthrough:
		// Narrow down size, starting with min text size:
		// bottom=min, top=height, try size in the middle of the interval.
		// If it fits (-1), set bottom (start looking for bigger sizes)
		// between current size and top.
		// If it doesnt fit (+1), set top (start looking for smaller sizes)
		// between current size and bottom.

		int bottom = startSize;
		int top = heightLimit;
		int bestSize = bottom;

		// If the largest allowed size already fits, it is applied directly and no search is run.
		if (sizeTester.measureTextFits(top) < 0) {
			int fontSize = (getText() instanceof Spanned) && top > 1 ? top - 1 : top;
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			return;
		}

		// Trace with bottom = 3 and top = 30, where sizes up to 20 fit. Mid 16 fits, so bottom =
		// 17. Mid 23 fails, so top = 22. Mid 19 fits, so bottom = 20. Mid 21 fails, so top = 20.
		// Mid 20 fits, so bottom = 21, and the loop ends with bestSize 20.
		while (bottom <= top) {
			int currentSize = (bottom + top) >>> 1;
			int result = sizeTester.measureTextFits(currentSize);

			if (result < 0) {
				bestSize = bottom;
				bottom = currentSize + 1;
			} else if (result > 0) {
				top = currentSize - 1;
				bestSize = top;
			} else {
				bestSize = currentSize;
				break;
			}
		}

		// Spanned text is set one pixel smaller than the search result, as long as that stays at 1
		// or more.
		if ((getText() instanceof Spanned) && (bestSize > 1)) {
			bestSize -= 1;
		}
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize);
	}

	public void setMaxTextLength(int maxTextLength) {
		this.maxTextLength = maxTextLength;
		// Also caps the view's own width at the same value.
		setMaxWidth(maxTextLength);
		autoResize();
	}

	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
		autoResize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		Context c = getContext();
		Resources r;

		if (c == null)
			r = Resources.getSystem();
		else
			r = c.getResources();

		// Converted to pixels and kept as the upper bound; the view's size only changes once
		// autoResize gets a positive width.
		currentTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
		autoResize();
	}

	public interface SizeTester {
		int measureTextFits( int suggestedSize);
	}

}
