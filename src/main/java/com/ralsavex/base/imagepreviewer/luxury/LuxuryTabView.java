/*
 * Shows a horizontally scrolling row of text tabs and draws a rounded indicator bar under the
 * selected one. The constructor converts the dp defaults to pixels and then lets XML attributes
 * override them. setTabs inflates one tab view per item into tabContainer and styles each tab from
 * currentItem. After the next layout pass it scrolls so the selected tab sits near the left edge.
 * setSelectTab and switchTab restyle the old and new tab and update currentItem, which onDraw
 * reads to place the indicator; currentItem also survives a save and restore of state through
 * SavedState.
 */
package com.ralsavex.base.imagepreviewer.luxury;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsavex.base.imagepreviewer.R;

import h.d0.d.image.animation.TabClickListener;
import app.base.device.CollectionUtils;

import java.util.List;
import java.util.Locale;

public class LuxuryTabView extends HorizontalScrollView {

    /** 标签容器 */
    public LinearLayout tabContainer;

    /** 当前页数 */
    public int currentItem = 0;
    /** 标签总数 */
    public int tabCount;
    /** 偏移量 */
    public int scrollOffset = 52;
    /** 标签左右padding */
    public int tabPadding = 12;

    /**
     * Fill paint for the indicator; a colour of 0 turns drawing off in onDraw.
     */
    public Paint indicatorPaint;
    /**
     * Indicator sizes start in dp and are turned into pixels by the constructor before any
     * attribute overrides them.
     */
    public int indicatorHeight = 3;
    public int indicatorWidth = 15;
    public int indicatorMarginBottom = 2;
    /** 标签文字选中时的大小 */
    public int tabTextSelSize = 20;
    /** 标签文字未选中时的大小 */
    public int tabTextUnSelSize = 14;
    /** 选中的字体颜色 */
    public int selectedTextColor = Color.BLACK;
    /** 未选中的字体颜色 */
    public int unselectedTextColor = Color.GRAY;
    /** 底部指示器RectF */
    public final RectF indicatorRect = new RectF();

    /**
     * Last horizontal scroll position that setTabs applied.
     */
    public int lastScrollX = 0;
    public TabChangedListener tabChangedListener;
    /** 标签布局参数 */
    public LinearLayout.LayoutParams tabItemLayoutParams;
    public Locale locale;
    /** 标签是否加粗 */
    public boolean bold = true;
    /** 是否忽略字体颜色 */
    public boolean ignoreTextColor = false;

    /** 当前选中的TabView */
    public View selectedTabView;

    public LuxuryTabView(Context context) {
        this(context, null);
    }

    public LuxuryTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Steps run in a fixed order: defaults are scaled to pixels first, so they act as the
     * fallbacks passed to the TypedArray getters.
     */
    public LuxuryTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // make us fill viewport
        setFillViewport(true);
        // enable willNotDraw
        setWillNotDraw(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout params, because HorizontalScrollView lays out its single child as a
        // FrameLayout.
        tabContainer.setLayoutParams(
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset,
                dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                indicatorHeight, dm);
        indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                indicatorWidth, dm);
        indicatorMarginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                indicatorMarginBottom, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                tabPadding, dm);

        // get styled attrs
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LuxuryTabView);

        // This colour is used when the attribute is absent.
        final int indicatorColor = a.getColor(R.styleable.LuxuryTabView_indicatorColor, 0xFFFF0000);

        /** 标签指示器距离底部距离值 */
        indicatorMarginBottom = a.getDimensionPixelSize(R.styleable.LuxuryTabView_indicatorMarginBottom, indicatorMarginBottom);
        tabPadding = a.getDimensionPixelSize(R.styleable.LuxuryTabView_tabPaddingLeftRight,
                tabPadding);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.LuxuryTabView_indicatorHeight, indicatorHeight);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.LuxuryTabView_indicatorWidth, indicatorWidth);
        // Text sizes are kept in dp units because they are later applied with COMPLEX_UNIT_DIP.
        // The pixel dimension is divided back by density; for example, an 18dp attribute at
        // density 3 gives 54px, then 54 / 3 = 18. The default 20 becomes 60px and comes back as
        // 20.
        tabTextSelSize = Math.round(a.getDimension(R.styleable.LuxuryTabView_tabTextSelSize, tabTextSelSize * dm.density) / dm.density);
        tabTextUnSelSize = Math.round(a.getDimension(R.styleable.LuxuryTabView_tabTextUnSelSize, tabTextUnSelSize * dm.density) / dm.density);
        selectedTextColor = a.getColor(R.styleable.LuxuryTabView_indicatorSelTextColor,
                selectedTextColor);
        unselectedTextColor = a.getColor(R.styleable.LuxuryTabView_indicatorUnSelTextColor,
                unselectedTextColor);
        // When true, the selection methods leave the text colour as the inflated layout set it.
        ignoreTextColor = a.getBoolean(R.styleable.LuxuryTabView_ignoreTextColor,false);
        a.recycle();

        // init indicator
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(indicatorColor);

        tabItemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        locale = getResources().getConfiguration().locale;
    }

    /**
     * Null or empty data only clears the tab views, resets tabCount and returns early, leaving
     * currentItem as it was. Views are rebuilt only when the count changes. With the same
     * count, only titles and tags are updated, and the existing click listeners are kept.
     */
    public void setTabs(List<? extends TabItem> data, final String pgName) {
        if (data == null || data.size() == 0) {
            if (tabContainer != null) {
                tabContainer.removeAllViews();
            }
            tabCount = 0;
            return;
        }
        tabCount = data.size();
        // A fresh tab is styled by comparing its index with the current currentItem. The tab that
        // matches becomes selectedTabView.
        tabContainer.setGravity(Gravity.LEFT);
        if (tabCount != tabContainer.getChildCount()) {
            tabContainer.removeAllViews();
            View tabView;
            TextView tvTitle;
            for (int i = 0; i < tabCount; i++) {
                // getOrNull guards against null entries, so a null item gives an empty title and
                // an empty tab name.
                String tabTitle = CollectionUtils.LIST.getOrNull(data, i) != null ? ((TabItem) CollectionUtils.LIST.getOrNull(data, i)).getTitle() : "";
                String tabName  = CollectionUtils.LIST.getOrNull(data, i) != null ? ((TabItem) CollectionUtils.LIST.getOrNull(data, i)).getTabName() : "";
                tabView = LayoutInflater.from(this.getContext()).inflate(R.layout.image_previewer_original_tab, tabContainer, false);
                tvTitle = (TextView) tabView.findViewById(R.id.tv_title);
                tvTitle.setText(tabTitle);
                tvTitle.setGravity(Gravity.CENTER);
                tvTitle.setSingleLine();
                tvTitle.setFocusable(true);

                // tabPadding is applied only here, so a later setTabPadding affects only tabs
                // built by a rebuild.
                tvTitle.setPadding(tabPadding, 0, tabPadding, 0);

                // Each listener captures the index, pgName and tabName from the time it is built.
                tabView.setOnClickListener(new TabClickListener(this, i, pgName, tabName));

                if (i == getCurrentItem()) {
                    setTabSelected(tabView);
                }else{
                    setTabUnSelect(tabView);
                }

                tabContainer.addView(tabView, i, tabItemLayoutParams);
                // The tag holds the item itself, so callers can read it back from the view.
                tabView.setTag(data.get(i));
            }
        } else {
            View tabView;
            TextView tvTitle;
            for (int i = 0; i < tabCount; i++) {
                tabView = tabContainer == null ? null : tabContainer.getChildAt(i);
                tvTitle = tabView == null ? null : (TextView) tabView.findViewById(R.id.tv_title);
                if(tvTitle!=null) {
                    tvTitle.setText(data.get(i) == null ? "" : data.get(i).getTitle());
                    tabView.setTag(data.get(i));
                }
            }
        }

        // Scrolling waits for layout because child getLeft values are 0 before the tabs are
        // measured. Each call to setTabs adds one listener.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so it runs only once per setTabs call.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentItem = getCurrentItem();
                int position = currentItem;
                if (tabCount == 0) {
                    return;
                }

                View currentTabView = tabContainer.getChildAt(position);
                // The tab's left edge is the start point. For position 0 nothing is subtracted, so
                // the first tab scrolls to 0.
                int newScrollX = 0 + (currentTabView == null ? 0 : currentTabView.getLeft());

                //向左右滚动偏移量
                if (position > 0) {
                    // getLeftOffset returns -1 here, so scrollOffset is used. For example, tab 3
                    // with its left edge at 400px and scrollOffset 52dp at density 2 (104px) gives
                    // a scrollX of 296.
                    int leftOffset = getLeftOffset();
                    if(leftOffset <= 0){
                        leftOffset = scrollOffset;
                    }
                    newScrollX -= leftOffset;
                }

                // Skips scrollTo when the view is already at that position.
                if (newScrollX != getScrollX()) {
                    lastScrollX = newScrollX;
                    scrollTo(newScrollX, 0);
                }
            }
        });
    }

    /**
     * Marks the view as the current selection and applies the selected size, a bold typeface when
     * bold is set, and the selected colour unless ignoreTextColor is set.
     */
    public void setTabSelected(View tabView) {
        selectedTabView = tabView;
        TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabTextSelSize);
        if (bold) {
            tvTitle.setTypeface(null, Typeface.BOLD);
        }
        if (ignoreTextColor) {
        }else{
            tvTitle.setTextColor(selectedTextColor);
        }
        tvTitle.setVisibility(View.VISIBLE);
    }

    private void setTabUnSelect(View tabView) {
        TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabTextUnSelSize);
        if (bold) {
            // When bold is false the typeface is never touched, so it stays as the layout defines
            // it.
            tvTitle.setTypeface(null, Typeface.NORMAL);
        }
        if (ignoreTextColor) {
        }else {
            tvTitle.setTextColor(unselectedTextColor);
        }

        tvTitle.setVisibility(View.VISIBLE);
    }

    /** 返回当前页数*/
    public int getCurrentItem() {
        return currentItem;
    }

    /** 返回标签总数*/
    public int getTabCount() {
        return tabCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || tabCount == 0) {
            return;
        }

        // A colour of 0 is fully transparent, so drawing is skipped.
        if(indicatorPaint.getColor() == 0){
            return;
        }

        final int height = getHeight();
        // Returns null when currentItem is beyond the child count, and then nothing is drawn.
        final View currentTab = tabContainer.getChildAt(currentItem);
        if (currentTab == null) {
            return;
        }

        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        float tabWidth = lineRight - lineLeft;
        float lineLength = tabWidth;

        float actTabLeft = lineLeft;
        float actIndWidth = indicatorWidth;
        // The bar is centred within the tab. For a tab spanning 100 to 180 with a 30px indicator,
        // the left edge is (80 - 30) / 2 + 100 = 125 and the right edge is 180 - 25 = 155.
        lineLeft = (lineLength - actIndWidth) / 2.0f + actTabLeft;
        // draw indicator line
        indicatorRect.left = lineLeft;
        // The bar sits indicatorMarginBottom above the bottom padding and is indicatorHeight tall.
        indicatorRect.top = height - indicatorHeight - getPaddingBottom() - indicatorMarginBottom;
        indicatorRect.right =  lineRight - (tabWidth - indicatorWidth)/2.0f;
        indicatorRect.bottom = height - getPaddingBottom() - indicatorMarginBottom;
        // A corner radius of half the height gives the bar fully rounded ends.
        canvas.drawRoundRect(indicatorRect, indicatorHeight/2.0f, indicatorHeight/2.0f, indicatorPaint);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Parcelable produced by onSaveInstanceState below. Only currentItem
        // is restored; the tab styles are reapplied the next time setTabs rebuilds.
        SavedState myState = (SavedState)state;
        super.onRestoreInstanceState(myState.getSuperState());
        currentItem = myState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentItem;
        return savedState;
    }

    /**
     * Carries currentItem across a save and restore of state, on top of the scroll view's own
     * saved state.
     */
    public static class SavedState extends BaseSavedState {
        public int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            // Fields are read in the same order writeToParcel writes them: the super state first,
            // then the position.
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**页面向左滚动偏移量*/
    public int getLeftOffset() {
        // Returning a value of 0 or less makes setTabs fall back to scrollOffset; a positive value
        // replaces it.
        return -1;
    }

    public interface TabChangedListener {

    }

    /** 设置标签切换监听 */
    public void seTabChangedListener(TabChangedListener tabChangedListener) {
        this.tabChangedListener = tabChangedListener;
    }

    /**
     * Takes effect on later selection changes and rebuilds; tabs that are already styled keep
     * their typeface.
     */
    public void setBold(boolean bold){
        this.bold = bold;
    }

    /**
     * Relies on selectedTabView having been set by setTabs or an earlier selection, and on
     * position being a valid child index.
     */
    public void setSelectTab(int position){
        setTabUnSelect(selectedTabView);
        setTabSelected(tabContainer.getChildAt(position));
        currentItem = position;
    }

    /**
     * Used only when setTabs rebuilds the views.
     */
    public void setTabItemLayoutParams(LinearLayout.LayoutParams tabItemLayoutParams) {
        this.tabItemLayoutParams = tabItemLayoutParams;
    }

    public void setTabPadding(int tabPadding) {
        this.tabPadding = tabPadding;
    }

    public interface TabItem {

        /** 标题描述*/
        String getTitle();
        /** 页面名称 */
        String getTabName();
    }

    /**
     * 标签切换
     */
    public static void switchTab(LuxuryTabView view, int currentItem) {
        view.setTabUnSelect(view.selectedTabView);
        view.setTabSelected(view.tabContainer.getChildAt(currentItem));
        view.currentItem = currentItem;
    }
}
