/*
 * A vertical bar whose first child is a 0.5 dp separator line and whose second child is a padded,
 * horizontal white content row. setButtons finds that row and empties it before looking at any
 * entries. setLayoutParams pins the bar to full width and a 50 dp height.
 */
package com.ralsavex.uilib.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralsavex.uilib.common.R;

import app.base.device.DeviceResources;
import app.base.device.Registry;

public class ButtonsBar extends LinearLayout {

	/**
	 * Declares no members; setButtons only checks its entries for null.
	 */
	public static class ButtonItem{

	}

	public ButtonsBar(Context context) {
		this(context, null);
	}

	public ButtonsBar(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ButtonsBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(LinearLayout.VERTICAL);

		View line = new View(getContext());
		DeviceResources contextProvider = Registry.contextProvider;
		line.setBackgroundColor(contextProvider.getColor(R.color.colorViewLineSeparator));
		addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, Registry.densityUtil.dpToPx(0.5f)));

		LinearLayout contentLayout = new LinearLayout(getContext());
		int padLeftRight = (int) contextProvider.getDimension(R.dimen.buttons_bar_padding_left_right);
		int padTopBottom = (int) contextProvider.getDimension(R.dimen.buttons_bar_padding_top_bottom);
		contentLayout.setPadding(padLeftRight, padTopBottom, padLeftRight, padTopBottom);
		contentLayout.setBackgroundColor(contextProvider.getColor(R.color.colorViewBgWhite));
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setButtons(ButtonItem... buttons) {
		LinearLayout contentLayout = null;
		// The content row is found by position, which relies on the constructor adding the
		// separator first and the row second.
		if (getChildCount() >= 2) {
			View contentView = getChildAt(1);
			if (contentView instanceof LinearLayout) {
				contentLayout = ((LinearLayout) contentView);
				// The row is emptied before the null check, so setButtons(null) still clears it.
				contentLayout.removeAllViews();
			}
		}
		if (contentLayout == null || buttons == null) {
			return;
		}
		for (ButtonItem button : buttons) {
			if (button == null) {
				continue;
			}
			throw new NullPointerException();
		}
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// Whatever the caller passes, the width is forced to MATCH_PARENT and the height to 50 dp,
		// and these values are written into the given params object itself.
		if (getLayoutParams() != null) {
			getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
			getLayoutParams().height = Registry.densityUtil.dpToPx(50f);
		}
	}
}
