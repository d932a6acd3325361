package com.ralsavex.uilib.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的头部/底部布局：内层布局贴着靠近内容的一边，下拉时逐渐露出
 */
public abstract class LoadingLayout extends FrameLayout {

    public PullToRefreshBase.Mode mode;
    public PullToRefreshBase.Orientation scrollDirection;
    public FrameLayout innerLayout;
    public TextView headerText;
    public TextView subHeaderText;
    public RefreshLoading refreshLoading;
    /**
     * 1: 圆点加载样式；2: 刷新时保留下拉时的提示文案
     */
    public int showType = 1;

    public CharSequence pullLabel;
    public CharSequence refreshingLabel;
    public CharSequence releaseLabel;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        pullLabel = context.getString(R.string.ptr_pull_down_to_refresh);
        refreshingLabel = context.getString(R.string.ptr_refreshing);
        releaseLabel = context.getString(R.string.ptr_release_to_refresh);
        init(context, mode, scrollDirection, attrs);
    }

    public void init(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        this.mode = mode;
        this.scrollDirection = scrollDirection;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        refreshLoading = new RefreshLoading(context);
        headerText = new TextView(context);
        subHeaderText = new TextView(context);
        subHeaderText.setVisibility(View.GONE);
        column.addView(refreshLoading);
        column.addView(headerText);
        column.addView(subHeaderText);
        innerLayout = new FrameLayout(context);
        innerLayout.addView(column, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        boolean vertical = scrollDirection != PullToRefreshBase.Orientation.HORIZONTAL;
        int gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END ? (vertical ? Gravity.TOP : Gravity.LEFT) : (vertical ? Gravity.BOTTOM : Gravity.RIGHT);
        addView(innerLayout, new LayoutParams(vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        setLoadingDrawable(getResources().getDrawable(getDefaultDrawableResId()));
        reset();
    }

    public abstract int getDefaultDrawableResId();

    public abstract void onLoadingDrawableSet(Drawable imageDrawable);

    public int getShowType() {
        return showType;
    }

    /**
     * 内层布局的高度（横向时为宽度），即刷新时露出的大小
     */
    public final int getContentSize() {
        return scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL ? innerLayout.getWidth() : innerLayout.getHeight();
    }

    public final void setSize(int size) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (scrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
            lp.width = size;
        } else {
            lp.height = size;
        }
        requestLayout();
    }

    public void onPull(float scaleOfLayout) {
    }

    public void pullToRefresh() {
        headerText.setText(pullLabel);
        onPullToRefresh();
    }

    public void releasing() {
        headerText.setText(releaseLabel);
        onReleaseToRefresh();
    }

    public void refreshing() {
        headerText.setText(refreshingLabel);
        onRefreshing();
    }

    public void reset() {
        headerText.setText(pullLabel);
        onReset();
    }

    public void resetLayout() {
        stopAnimation();
        reset();
    }

    public void stopAnimation() {
    }

    public void onPullToRefresh() {
    }

    public void onReleaseToRefresh() {
    }

    public void onRefreshing() {
    }

    public void onReset() {
    }

    public void onRefreshComplete() {
    }

    public final void setLoadingDrawable(Drawable imageDrawable) {
        onLoadingDrawableSet(imageDrawable);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        if (subHeaderText != null) {
            subHeaderText.setText(label);
            subHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        }
    }

    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }
}
