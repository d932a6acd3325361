/*
 * Draws a centred row of count square rings, each with an angle-wide gap and rotated by its index.
 * The ring picked by rounding currentPercent is split into two arcs of swapped colours that show
 * progress through it. As currentPercent moves through an item, the percent colour first grows
 * over the background, then the background grows back over it. Only setCurrentPercent triggers a
 * redraw; the other setters take effect on the next draw.
 */
package com.ralsavex.uilib.autoscroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.impl.ServiceRegistry;

public class ZZPositionView extends View {

	public float currentPercent ;

	public float angle = 45;

	public float itemSpace = ServiceRegistry.getNumberConverter().dpToPx(20);

	public float arcSpace = ServiceRegistry.getNumberConverter().dpToPx(10);

	public int count = 0;

	public int bgColor = Color.GRAY;

	public int percentColor = Color.WHITE;

	public Paint paint = new Paint();

	public RectF outerRect;
	public RectF innerRect;
	public Path fillPath = new Path();
	public Path percentPath = new Path();

	public ZZPositionView(Context context) {
		super(context);
	}

	public ZZPositionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoScroll);
		setAngle(typedArray.getFloat(R.styleable.AutoScroll_angle, angle));
		setItemSpace(typedArray.getDimension(R.styleable.AutoScroll_itemSpace, itemSpace));
		setArcSpace(typedArray.getDimension(R.styleable.AutoScroll_arcSpace, arcSpace));
		setBgColor(typedArray.getColor(R.styleable.AutoScroll_bgColor, bgColor));
		setPercentColor(typedArray.getColor(R.styleable.AutoScroll_percentColor, percentColor));
		typedArray.recycle();
	}

	/**
	 * Reads no attributes, so XML values are ignored when this constructor is used.
	 */
	public ZZPositionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setArcSpace(float arcSpace) {
		this.arcSpace = arcSpace;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCurrentPercent(float currentPercent) {
		this.currentPercent = currentPercent;
		invalidate();
	}

	public void setItemSpace(float itemSpace) {
		this.itemSpace = itemSpace;
	}

	public void setPercentColor(int percentColor) {
		this.percentColor = percentColor;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// With fewer than two items nothing is drawn, which also keeps count - 1 in the rotation
		// step from being zero.
		if(count < 2) return;



		// Both rects are created once and updated on every draw from the measured height and arcSpace.
		if(outerRect == null ) {
			outerRect = new RectF();
		}
		outerRect.set(0, 0, getMeasuredHeight(), getMeasuredHeight());
		if(innerRect == null ) {
			innerRect = new RectF();
		}
		innerRect.set(arcSpace, arcSpace,
						getMeasuredHeight() - arcSpace,
						getMeasuredHeight() - arcSpace);

		for(int i=0;i<count;i++) {
			// Rounds to the nearest item and wraps it, e.g. with count 3 and currentPercent 2.6,
			// floor(3.1) = 3 and 3 % 3 = 0, so item 0 is selected.
			boolean isSelected = Math.floor(currentPercent + 0.5f)%count == i;
			float percent = 0;
			// This local percentColor shadows the field, which is read below through this.
			int color = bgColor, percentColor = 0;
			if(isSelected) {
				// Past the midpoint, progress is measured toward the next item, e.g. count 3 and
				// currentPercent 2.6 give currentItem 3.1, wrapped to 0.1, so percent = 0.1 and
				// doubled to 0.2; otherwise 1.3 on item 1 gives 0.3, doubled to 0.6.
				if(currentPercent - Math.floor(currentPercent) >= 0.5) {
					double currentItem = currentPercent + 0.5;
					if(currentItem >= count) currentItem -= count;
					percent = (float)(currentItem - i);
					color = this.bgColor;
					percentColor = this.percentColor;
				}else{
					percent = currentPercent * 1f - i;
					color = this.percentColor;
					percentColor = this.bgColor;
				}
				percent *= 2;
			}

			fillPath.reset();
			canvas.save();
			// Centres the row and clamps it at the left edge, e.g. width 200, height 20, count 3
			// and itemSpace 20 give (200 - 60 - 40) / 2 = 50.
			float startx = (getMeasuredWidth() - getMeasuredHeight() * count - itemSpace * (count-1)) / 2f;
			if(startx < 0) startx = 0;
			float offset = i * (getMeasuredHeight() + itemSpace);
			canvas.translate(startx+offset,0);
			// Spreads the gaps around the circle, e.g. angle 45 and count 3 give a step of 45 +
			// 225 / 2 = 157.5, so the items turn by 0, 157.5 and 315 degrees about their centres.
			canvas.rotate(i*(angle+(360-count * angle)/(count-1)), getMeasuredHeight() / 2, getMeasuredHeight() / 2);
			paint.setAntiAlias(true);

			fillPath.setFillType(Path.FillType.WINDING);
			// The inner arc runs clockwise and the outer arc runs back, forming a ring segment
			// from 90 + angle + (360 - angle) * percent up to 90 degrees. The overlay below covers
			// 90 + angle up to that start, so together they fill everything except the gap.
			fillPath.arcTo(innerRect, 90 + angle + (360 - angle) * percent, (1 - percent) * (360 - angle));
			fillPath.arcTo(outerRect, 90, -(1 - percent) * (360 - angle));
			fillPath.close();
			paint.setColor(color);
			canvas.drawPath(fillPath, paint);
			if(isSelected) {
				canvas.save();
				percentPath.reset();
				percentPath.setFillType(Path.FillType.WINDING);
				percentPath.arcTo(innerRect, 90 + angle + (360 - angle) * percent, -(360 - angle) * percent);
				percentPath.arcTo(outerRect, 90 + angle, (360 - angle) * percent);
				percentPath.close();
				paint.setColor(percentColor);
				canvas.drawPath(percentPath, paint);
				canvas.restore();
			}
			canvas.restore();
		}

	}
}
