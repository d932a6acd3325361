/*
 * Horizontally scrolling tab strip tied to a ViewPager, with a rounded indicator bar under the
 * current tab. setViewPager inflates one tab view per page into tabContainer, showing an image
 * when the adapter, as a TabDataProvider, gives visible tab info and there are at most five pages,
 * and a styled text title otherwise. That tab info is kept as a view tag, which later decides how
 * selectTab and setTabUnSelect restyle the tab. PageChangeListener feeds currentIndex and
 * positionOffset from paging; onDraw uses them to slide the indicator, and scrollToTab uses them
 * to keep the tab in view.
 */
package com.ralsavex.uilib.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.ralsavex.uilib.R;
import com.ralsavex.uilib.image.ZZSimpleDraweeView;

import app.util3.AppUtils;
import app.tabs.ui.TabClickListener;
import app.tabs.ui.TabLayoutGlobalListener;
import app.tabs.ui.TabVisibilityChecker;

import java.util.Locale;
import java.util.Objects;

/**
 * 首页tab标签
 *
 */
public class HomePagerTab extends HorizontalScrollView {
    public final PageChangeListener pageChangeListener = new PageChangeListener();
    public LinearLayout tabContainer;
    public ViewPager viewPager;
    /**
     * Set from the adapter count in setViewPager. At 0, onDraw and scrollToTab do nothing.
     */
    public int tabCount;
    public int currentIndex = 0;
    /**
     * Drag fraction from 0 to 1 from currentIndex toward the next page, supplied by
     * onPageScrolled.
     */
    public float positionOffset = 0;

    /**
     * Dimensions are written in dp here and converted to pixels in the constructor. The two text
     * sizes stay in dp, because they are applied with COMPLEX_UNIT_DIP.
     */
    public int defaultTabWidth = 52;
    public int tabPadding = 12;
    public int indicatorHeight = 3;
    public int indicatorWidth = 15;
    public int indicatorMarginBottom = 2;
    public int selTextSize = 20;
    public int unselTextSize = 14;

    public int selTextColor = Color.BLACK;
    public int unselTextColor = Color.GRAY;

    public Paint indicatorPaint;
    public OnTabChangedListener tabChangedListener;
    public OnTabSelectStateListener tabSelectStateListener;
    public OnTabClickListener tabClickListener;
    public LinearLayout.LayoutParams tabLayoutParams;
    public Locale locale;
    public RectF indicatorRect = new RectF();
    public int lastScrollX = 0;
    public boolean bold = true;
    public boolean ignoreTextColor = false;

    public View selectedView;
    /**
     * Null until the first selectTab, which lets selectTab report state 0 on that first call.
     */
    public Boolean lastSelectedState = null;

    public HomePagerTab(Context context) {
        this(context, null);
    }

    public HomePagerTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePagerTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // fillViewport stretches the container to the strip's width when the tabs are narrower.
        // setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and onDraw
        // paints the indicator.
        setFillViewport(true);
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        // dp to px, e.g. at density 3.0 the width 52 becomes 156 and the indicator height 3
        // becomes 9.
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        defaultTabWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                defaultTabWidth, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                indicatorHeight, dm);
        indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                indicatorWidth, dm);
        indicatorMarginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                indicatorMarginBottom, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);


        // XML attributes override the converted defaults; dimension attributes arrive already in
        // pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomePagerTab);
        int i_color = a.getColor(R.styleable.HomePagerTab_homeIndicatorColor, Color.RED);
        indicatorMarginBottom = a.getDimensionPixelSize(R.styleable.HomePagerTab_indicatorMarginBottom, indicatorMarginBottom);
        tabPadding = a.getDimensionPixelSize(R.styleable.HomePagerTab_homeTabPaddingLeftRight, tabPadding);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.HomePagerTab_homeIndicatorHeight, indicatorHeight);
        indicatorWidth = a.getDimensionPixelSize(R.styleable.HomePagerTab_homeIndicatorWidth, indicatorWidth);
        // The text size is read in pixels, divided by density and rounded back to dp. The default
        // is the dp value times density, so an unset attribute keeps 20. Example: 30 px at density
        // 2.0 gives 15.
        selTextSize = Math.round(a.getDimension(R.styleable.HomePagerTab_homeTabTextSelSize, selTextSize * dm.density) / dm.density);
        unselTextSize = Math.round(a.getDimension(R.styleable.HomePagerTab_homeTabTextUnSelSize, unselTextSize * dm.density) / dm.density);
        selTextColor = a.getColor(R.styleable.HomePagerTab_homeIndicatorSelTextColor, selTextColor);
        unselTextColor = a.getColor(R.styleable.HomePagerTab_homeIndicatorUnSelTextColor, unselTextColor);
        ignoreTextColor = a.getBoolean(R.styleable.HomePagerTab_ignoreTextColor, false);
        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(i_color);
        // Each tab wraps its width and fills the height; setTabItemLayoutParams can replace this
        // before setViewPager.
        tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    /**
     * Scrolls so the tab at tabIndex, moved by positionOffset px of drag, sits near the left edge.
     * Past the first tab, getScrollOffset() returns -1, so defaultTabWidth is subtracted. For
     * example, tab left 300 with offset 0 and width 52 gives scrollX 248. Tab 0 with no offset
     * scrolls to that tab's left. scrollTo is skipped when the strip already sits at the target.
     */
    public static void scrollToTab(HomePagerTab tabsLayout, int tabIndex, int positionOffset) {
        // Uses tabCount, not the container's child count, so nothing happens before setViewPager.
        final int tabStripChildCount = tabsLayout.tabCount;
        if (tabStripChildCount == 0) {
            return;
        }

        View selectedChild = tabsLayout.tabContainer.getChildAt(tabIndex);
        // A missing child is treated as starting at x 0.
        int extraOffset = selectedChild != null ? selectedChild.getLeft() : 0;
        int newScrollX = extraOffset + positionOffset;

        if (tabIndex > 0 || positionOffset > 0) {
            int currentScrollOffset = tabsLayout.getScrollOffset();
            newScrollX -= currentScrollOffset > 0 ? currentScrollOffset : tabsLayout.defaultTabWidth;
        }

        // lastScrollX is updated only when the scroll position actually changes.
        if (newScrollX != tabsLayout.getScrollX()) {
            tabsLayout.lastScrollX = newScrollX;
            tabsLayout.scrollTo(newScrollX, 0);
        }
    }

    /**
     * Fixed at -1, so scrollToTab always falls back to subtracting defaultTabWidth.
     */
    public int getScrollOffset() {
        return -1;
    }

    public static void unselectTabView(HomePagerTab tabsLayout, View view) {
        tabsLayout.setTabUnSelect(view);
    }

    /**
     * The tag decides the style: an image tab shows the image and hides the title, while a text
     * tab gets the unselected size, normal weight when bold is set, and the unselected colour
     * unless ignoreTextColor is set. The sign image is always hidden. The view must contain the
     * three ids from layout_tab_item.
     */
    private void setTabUnSelect(View tabView) {
        TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_title);

        ZZSimpleDraweeView sdv_tab_img = tabView.findViewById(R.id.sdv_tab_img);

        ZZSimpleDraweeView img_sign = tabView.findViewById(R.id.img_tab_layout_item_sign);
        img_sign.setVisibility(View.GONE);

        Object object = tabView.getTag(R.string.tag_home_tab_vo);

        if (object instanceof TabVisibilityChecker) {

            TabVisibilityChecker tabInfoV2 = (TabVisibilityChecker) object;

            AppUtils.setPlaceholderFromCache(sdv_tab_img);

            Objects.requireNonNull(tabInfoV2);
            AppUtils.setImageUrl(sdv_tab_img, null);

            sdv_tab_img.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);

        } else {
            // Size is in dp, matching how selTextSize and unselTextSize were derived.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unselTextSize);
            if (bold) {
                tvTitle.setTypeface(Typeface.create(tvTitle.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            }
            if (!ignoreTextColor) {
                tvTitle.setTextColor(unselTextColor);
            }

            sdv_tab_img.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setTabItemLayoutParams(LinearLayout.LayoutParams tabLayoutParams) {
        this.tabLayoutParams = tabLayoutParams;

    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState here.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only the index is restored. When a pager is set, getCurrentItem still reports the
        // pager's item.
        currentIndex = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentIndex;
        return savedState;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skipped in layout preview and before any tabs exist.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();

        // draw indicator line
        // default: line below current tab
        View currentTab = tabContainer.getChildAt(currentIndex);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        float currentTabWidth = lineRight - lineLeft;

        // Centers the indicator under the tab, e.g. a tab spanning 100 to 200 with indicator 45
        // gives 127.5 to 172.5.
        float indicatorLineLeft = (currentTabWidth - indicatorWidth) / 2 + lineLeft;
        float indicatorLineRight = lineRight - (currentTabWidth - indicatorWidth) / 2;

        // if there is an offset, start interpolating left and right coordinates between current and next tab
        if (positionOffset > 0f && currentIndex < tabCount - 1) {
            View nextTab = tabContainer.getChildAt(currentIndex + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();

            float nextTabWidth = nextTabRight - nextTabLeft;
            float nextIndicatorLineLeft = (nextTabWidth - indicatorWidth) / 2 + nextTabLeft;
            float lerpValue = 1 - positionOffset;
            indicatorLineLeft = lerpValue * indicatorLineLeft + nextIndicatorLineLeft * positionOffset;
            indicatorLineRight = lerpValue * indicatorLineRight + (nextTabRight - (nextTabWidth - indicatorWidth) / 2) * positionOffset;
        }

        indicatorRect.left = indicatorLineLeft;
        // The bar sits above the bottom padding and margin, e.g. height 120, indicator 9, padding
        // 0 and margin 6 give top 105 and bottom 114.
        indicatorRect.top = height - indicatorHeight - getPaddingBottom() - indicatorMarginBottom;
        indicatorRect.right = indicatorLineRight;
        indicatorRect.bottom = height - getPaddingBottom() - indicatorMarginBottom;

        // A corner radius of half the height gives rounded ends; the integer division drops .5 for
        // odd heights.
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, indicatorPaint);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;

        // The pager is stored before this check, so it stays set even when the exception is
        // thrown.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager.addOnPageChangeListener(pageChangeListener);
        // Tabs are rebuilt from scratch on every call.
        this.tabContainer.removeAllViews();

        tabCount = this.viewPager.getAdapter().getCount();

        tabContainer.setGravity(Gravity.LEFT);
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            // A null page title becomes an empty string.
            title = title != null ? title.toString() : "";
            Spanned spanned = null;
            if (viewPager.getAdapter() instanceof TabDataProvider) {
                TabDataProvider provider = (TabDataProvider) viewPager.getAdapter();
                spanned = provider.getTabTitleSpan(i);
            }

            TabVisibilityChecker tabInfo = null;
            if (viewPager.getAdapter() instanceof TabDataProvider) {
                TabDataProvider provider = (TabDataProvider) viewPager.getAdapter();
                tabInfo = provider.getTabVo(i);
            }

            View tabView;

            tabView = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_item, tabContainer, false);

            // 显示图标tab
            if (tabInfo != null && tabInfo.isVisible() && tabCount <= 5 && tabCount > 0) {

                ZZSimpleDraweeView sdv_tab_img = tabView.findViewById(R.id.sdv_tab_img);
                // The cast requires the image's layout params to be ConstraintLayout.LayoutParams.
                // Its width is copied from tabLayoutParams.
                ViewGroup.MarginLayoutParams cfg_v2 = (ConstraintLayout.LayoutParams) sdv_tab_img.getLayoutParams();
                cfg_v2.width = tabLayoutParams.width;
                sdv_tab_img.setLayoutParams(cfg_v2);

            } else {
                // tab有效的时候显示图标，无效的时候显示tab文字
                // 没有tab信息降级到旧版本的tab + 文字展示
                TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_title);

                // A span from the provider takes the place of the plain title.
                if (spanned != null) {
                    title = spanned;
                }

                tvTitle.setText(title);

                tvTitle.setGravity(Gravity.CENTER);
                tvTitle.setSingleLine();
                tvTitle.setFocusable(true);

                Typeface typeface = Typeface.create(getResources().getString(R.string.home_font_family), Typeface.NORMAL);
                tvTitle.setTypeface(typeface);

                tvTitle.setPadding(tabPadding, 0, tabPadding, 0);
            }


            // The tag is set under the same condition as the image branch, so selectTab and
            // setTabUnSelect show the image exactly for these tabs.
            tabView.setTag(R.string.tag_home_tab_vo,
                    tabInfo != null && tabInfo.isVisible() && tabCount <= 5 ? tabInfo : null);

            tabView.setOnClickListener(new TabClickListener(this, i));

            // Compared with the pager's current item, so the initial selection matches the pager
            // and sets selectedView.
            if (i == getCurrentItem()) {
                selectTab(tabView, i);
                // 预加载选中图标
                if (tabInfo != null && tabInfo.isVisible()) {
                    AppUtils.prefetchImage(null);
                }

            } else {
                setTabUnSelect(tabView);

                // 预加载未选中图标
                if (tabInfo != null && tabInfo.isVisible()) {
                    AppUtils.prefetchImage(null);
                }

            }

            // 预加载图标
            if (tabInfo != null && tabInfo.isVisible()) {
                AppUtils.prefetchImage(null);
            }

            // Every tab shares the same tabLayoutParams object.
            tabContainer.addView(tabView, i, tabLayoutParams);

        }
        getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutGlobalListener(this));

    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setHomePageTabChangedListener(OnTabChangedListener listener) {
        this.tabChangedListener = listener;
    }

    public void setHomePageTabChangeV2Listener(OnTabSelectStateListener listener) {
        this.tabSelectStateListener = listener;
    }

    public void setHomePageTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * The pager's item when a pager is set, otherwise the restored or scrolled currentIndex.
     */
    public int getCurrentItem() {
        return this.viewPager != null ? this.viewPager.getCurrentItem() : currentIndex;
    }

    /**
     * Stores the view in selectedView so the next onPageSelected can unselect it. Styling is the
     * reverse of setTabUnSelect, but the sign image is not touched. Both listeners are notified
     * afterwards.
     */
    public void selectTab(View tabView, int position) {
        this.selectedView = tabView;
        TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_title);
        ZZSimpleDraweeView sdv_tab_img = tabView.findViewById(R.id.sdv_tab_img);
        Object object = tabView.getTag(R.string.tag_home_tab_vo);
        if (object instanceof TabVisibilityChecker) {
            // 显示图标

            TabVisibilityChecker tabInfoV2 = (TabVisibilityChecker) object;
            Objects.requireNonNull(tabInfoV2);
            AppUtils.setPlaceholderFromCache(sdv_tab_img);
            AppUtils.setImageUrl(sdv_tab_img, null);
            sdv_tab_img.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selTextSize);
            if (bold) {
                tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
            }
            if (!ignoreTextColor) {
                tvTitle.setTextColor(selTextColor);
            }
            sdv_tab_img.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
        }

        if (tabChangedListener != null) {
            tabChangedListener.onTabSelected(tabView, position);
        }

        if (tabSelectStateListener != null) {
            // State is 0 on the first call. Since this method itself only stores false, later
            // calls report 2 unless the field is set elsewhere.
            int state = 0;
            if (lastSelectedState != null) {
                state = lastSelectedState ? 1 : 2;
            }
            tabSelectStateListener.onTabSelectStateChanged(tabView, position, state);
        }
        lastSelectedState = false;
    }

    public int getTabCount() {
        return this.tabCount;
    }

    /**
     * 首页tab点击回调
     */
    public interface OnTabClickListener {
        void onTabClick(View v, int position);
    }

    /**
     * 首页tab状态切换回调
     */
    public interface OnTabChangedListener {
        void onTabSelected(View view, int position);
    }

    /**
     * 首页tab状态切换回调v2
     */
    public interface OnTabSelectStateListener {
        void onTabSelectStateChanged(View view, int position, int state);
    }

    public interface TabDataProvider {
        TabVisibilityChecker getTabVo(int position);

        Spanned getTabTitleSpan(int position);
    }

    public void setTabPadding(int tabPadding) {
        this.tabPadding = tabPadding;
    }

    /**
     * Persists only currentPosition; it is written after the superclass data and read back in the
     * same order.
     */
    public static class SavedState extends BaseSavedState {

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

        public int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(currentPosition);
        }
    }

    /**
     * page change listener
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the leftmost visible page, and the offset is the drag fraction toward
            // the next one.
            currentIndex = position;
            HomePagerTab.this.positionOffset = positionOffset;

            if (tabContainer.getChildCount() > 0 && tabContainer.getChildAt(position) != null) {
                // Converts the fraction to pixels of the current tab's width, e.g. 0.5 × 156 = 78.
                scrollToTab(HomePagerTab.this, position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));
            }

            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Relies on selectedView having been set by a previous selectTab, normally the one in
            // setViewPager.
            HomePagerTab.unselectTabView(HomePagerTab.this, selectedView);
            selectTab(tabContainer.getChildAt(position), position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When paging stops, the strip snaps to the exact tab with zero offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(HomePagerTab.this, viewPager.getCurrentItem(), 0);
            }
        }
    }
}
