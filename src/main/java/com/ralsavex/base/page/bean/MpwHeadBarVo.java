/*
 * Wraps a head bar with a title, a left image, a right image and a right text, found by id either
 * inside a given view or in an activity. Callers choose which side buttons show through bit flags,
 * set the texts, and either register a listener or keep the default, where the left image finishes
 * the activity. All three buttons send clicks to this object's onClick, which maps the clicked id
 * to a listener type code.
 */
package com.ralsavex.base.page.bean;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.R;
import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ZZImageView;

import app.page.listener.ViewPositionListener;

@NBSInstrumented
public class MpwHeadBarVo implements View.OnClickListener {

	/**
	 * 仅显示标题
	 */
	public static final int FLAG_ONLY_SHOW_TITLE = 0x0;
	/**
	 * 显示左边的向后按钮
	 */
	public static final int FLAG_SHOW_LEFT_IMG = 0x1;
	/**
	 * 显示右边的图标按钮（例如加号，更多）
	 */
	public static final int FLAG_SHOW_RIGHT_IMG = 0x1 << 1;
	/**
	 * 显示右边的文本按钮（例如帮助，说明）
	 */
	public static final int FLAG_SHOW_RIGHT_TEXT = 0x1 << 2;

	/**
	 * 左边的按钮
	 */
	public static final int LISTENER_TYPE_LEFT_IMG = 1;
	/**
	 * 右边的图标按钮
	 */
	public static final int LISTENER_TYPE_RIGHT_IMG = 2;
	/**
	 * 右边的文本按钮
	 */
	public static final int LISTENER_TYPE_RIGHT_TEXT = 3;

	/**
	 * When set, it receives every button click in place of the default back behaviour.
	 */
	private ViewPositionListener mListener;

	private BaseActivity mActivity;

	private View root;
	private ZZImageView imgLeft;
	private ZZTextView tvTitle;
	private ZZImageView imgRight;

	private ZZTextView tvRight;


	/**
	 * Looks children up inside the given view. The activity is kept only when the view's context
	 * is a BaseActivity; otherwise the default back click does nothing. The layout must hold the
	 * three button ids, because init calls setOnClickListener on each of them.
	 */
	public MpwHeadBarVo(View headBar) {
		if (headBar.getContext() instanceof BaseActivity) {
			mActivity = (BaseActivity) headBar.getContext();
		}

		root = headBar.findViewById(R.id.layout_root);
		imgLeft = headBar.findViewById(R.id.img_head_bar_left);
		tvTitle = headBar.findViewById(R.id.tv_head_bar_title);
		imgRight = headBar.findViewById(R.id.img_head_bar_right);
		tvRight = headBar.findViewById(R.id.tv_head_bar_right);
		init();
	}

	public MpwHeadBarVo(BaseActivity headBarActivity) {
		mActivity = headBarActivity;

		root = headBarActivity.findViewById(R.id.layout_root);
		imgLeft = headBarActivity.findViewById(R.id.img_head_bar_left);
		tvTitle = headBarActivity.findViewById(R.id.tv_head_bar_title);
		imgRight = headBarActivity.findViewById(R.id.img_head_bar_right);
		tvRight = headBarActivity.findViewById(R.id.tv_head_bar_right);
		init();
	}


	private void init() {
		imgLeft.setOnClickListener(this);
		imgRight.setOnClickListener(this);
		tvRight.setOnClickListener(this);
	}

	public ZZImageView getImgLeft() {
		return imgLeft;
	}

	public ZZImageView getImgRight() {
		return imgRight;
	}

	public ZZTextView getTvRight() {
		return tvRight;
	}

	public ZZTextView getTvTitle() {
		return tvTitle;
	}

	@Override
	public void onClick(View v) {
		// With no listener, only the left image acts, by closing the activity; right-side clicks
		// are ignored.
		if (mListener == null) {
			if (v.getId() == R.id.img_head_bar_left) {
				if (mActivity != null) {
					mActivity.finish();
				}
			}
			return;
		}
		// With a listener, finish is not called, and the listener gets the view, a LISTENER_TYPE
		// code and a fixed position of 0.
		int id = v.getId();
		if (id == R.id.img_head_bar_left) {
			mListener.onPositionChanged(v, LISTENER_TYPE_LEFT_IMG, 0);
		} else if (id == R.id.img_head_bar_right) {
			mListener.onPositionChanged(v, LISTENER_TYPE_RIGHT_IMG, 0);
		} else if (id == R.id.tv_head_bar_right) {
			mListener.onPositionChanged(v, LISTENER_TYPE_RIGHT_TEXT, 0);
		}

	}

	/**
	 * 是否有指定的标志
	 */
	private boolean hasFlag(int flags, int flag) {
		// True only if every bit of flag is set. For example, flags 0x5 (left image and right
		// text) with flag 0x2 gives 0x5 & 0x2 = 0, so the result is false.
		return flag == (flags & flag);
	}

	/**
	 * Hidden buttons use INVISIBLE rather than GONE, so they keep their space and the title stays
	 * in place.
	 */
	public void setFlags(int flags) {
		// 设置左边的可见
		imgLeft.setVisibility(hasFlag(flags, FLAG_SHOW_LEFT_IMG) ? View.VISIBLE : View.INVISIBLE);
		// 设置右边图标可见
		imgRight.setVisibility(hasFlag(flags, FLAG_SHOW_RIGHT_IMG) ? View.VISIBLE : View.INVISIBLE);
		// 设置右边文本可见
		tvRight.setVisibility(hasFlag(flags, FLAG_SHOW_RIGHT_TEXT) ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 设置顶部标题栏监听
	 */
	public void setHeadBarListener(ViewPositionListener headBarListener) {
		mListener = headBarListener;
	}

	/**
	 * 设置整个标题栏显示或隐藏
	 */
	public void setHeadBarVisibility(int visibility) {
		// Any value other than the three View visibility constants is ignored.
		if (
				View.INVISIBLE == visibility
						|| View.VISIBLE == visibility
						|| View.GONE == visibility) {
			root.setVisibility(visibility);
		}
	}

	/**
	 * 设置顶部导航标题
	 */
	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	/**
	 * 设置右侧文字
	 */
	public void setTvRightText(String string) {
		tvRight.setText(string);
	}
}
