/*
 * Shows a horizontally scrolling row of text tabs, inflated into one LinearLayout inside this
 * scroll view, with a rounded indicator bar drawn under the current tab. setTabs builds or
 * relabels the tab views and, after the next layout pass, scrolls so the current tab sits near the
 * left edge. setSelectTab and applySelectTab move the selected styling and update currentItem,
 * which onDraw reads to place the indicator. Sizes and colours come from XML attributes in the
 * constructor, and currentItem is kept across state saving through SavedState.
 */
package com.ralsavex.base.preview.luxury;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsavex.base.R;

import app.core.impl.ServiceRegistry;
import app.preview.media.TabClickListener;

import java.util.List;
import java.util.Locale;

/**
 *  奢侈品标签
 */
public class LuxuryTabView extends HorizontalScrollView {
    /**
     * Layout params used for every tab added in setTabs; replacing them through
     * setTabItemLayoutParams affects only tabs built afterwards.
     */
    public LinearLayout.LayoutParams tabItemLayoutParams;
    /**
     * The only child of this scroll view; holds one inflated tab view per title in title order, so
     * a child index equals a tab position.
     */
    public LinearLayout tabContainer;

    public Locale locale;

    /**
     * 回调接口
     */
    public OnTabChangedListener tabChangedListener;

    /**
     * 默认选择的tab
     */
    public int currentItem = 0;

    /**
     * tab个数
     */
    public int tabCount;

    /**
     * LAST SCROLL X
     */
    public int lastScrollX = 0;

    /**
     * The tab view last styled as selected; setSelectTab and applySelectTab unstyle it before
     * styling the new one.
     */
    public View selectedTab;

    /**
     * TAB MIN WIDTH
     */
    public int tabMinWidth = 52;

    /**
     * TAB PADDING LEFT RIGHT
     */
    public int tabPaddingLeftRight = 12;

    /**
     * 下划线高度
     */
    public int indicatorHeight = 3;

    /**
     * 下划线绘制的宽度
     */
    public int indicatorWidth = 15;

    /**
     * 下划线距离底部距离
     */
    public int indicatorMarginBottom = 2;

    /**
     * 被选字体大小
     */
    public int tabTextSelSize = 20;

    /**
     * 未被选字体大小
     */
    public int tabTextUnSelSize = 14;

    /**
     * 被选中tab颜色
     */
    public int indicatorSelTextColor = 0xFF000000;

    /**
     * 未被选中tab颜色
     */
    public int indicatorUnSelTextColor = 0xFF888888;

    /**
     *  矩形区域
     */
    public final RectF indicatorRect = new RectF();

    /**
     * 绘制画笔
     */
    public Paint indicatorPaint;

    /**
     * When true, selected titles are made bold and unselected ones are reset to normal weight;
     * when false, neither method changes the typeface.
     */
    public boolean bold = true;

    /**
     * When true, selection changes leave text colours alone, so whatever colour a title already
     * has stays.
     */
    public boolean ignoreTextColor = false;

    /**
     * 类初始化
     * @param context       Context
     */
    public LuxuryTabView(Context context) {
        this(context, null);
    }

    public LuxuryTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 类初始化
     * @param context       Context
     * @param attrs         AttributeSet
     * @param defStyle      defStyle
     */
    public LuxuryTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the tab container to at least this view's width when the tabs
        // are narrower; drawing is enabled because onDraw paints the indicator itself.
        setFillViewport(true);
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The defaults are turned into pixels before the attributes are read. XML values, which
        // are already in pixels, replace them, and unset attributes fall back to these. Text sizes
        // stay in dip, XML text sizes are converted back from pixels, and all are later applied as
        // dip in setTextSize.
        tabMinWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabMinWidth, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        indicatorWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorWidth, dm);
        indicatorMarginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorMarginBottom, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.LuxuryTabView);
        // An indicator colour of 0 set here makes onDraw skip the indicator entirely.
        int indicatorColor = styledAttributes.getColor(R.styleable.LuxuryTabView_indicatorColor, 0xFFFF0000);
        indicatorMarginBottom = styledAttributes.getDimensionPixelSize(R.styleable.LuxuryTabView_indicatorMarginBottom, indicatorMarginBottom);
        tabPaddingLeftRight = styledAttributes.getDimensionPixelSize(R.styleable.LuxuryTabView_tabPaddingLeftRight, tabPaddingLeftRight);
        indicatorHeight = styledAttributes.getDimensionPixelSize(R.styleable.LuxuryTabView_indicatorHeight, indicatorHeight);
        indicatorWidth = styledAttributes.getDimensionPixelSize(R.styleable.LuxuryTabView_indicatorWidth, indicatorWidth);
        // For example, with density 2 and tabTextSelSize 20, the default passed in is 40 px and
        // divides back to 20; an XML value of 18dp arrives as 36 px and becomes 18.
        tabTextSelSize = Math.round(styledAttributes.getDimension(R.styleable.LuxuryTabView_tabTextSelSize,tabTextSelSize * dm.density) / dm.density);
        tabTextUnSelSize = Math.round(styledAttributes.getDimension(R.styleable.LuxuryTabView_tabTextUnSelSize,tabTextUnSelSize * dm.density) / dm.density);
        indicatorSelTextColor = styledAttributes.getColor(R.styleable.LuxuryTabView_indicatorSelTextColor,indicatorSelTextColor);
        indicatorUnSelTextColor = styledAttributes.getColor(R.styleable.LuxuryTabView_indicatorUnSelTextColor,indicatorUnSelTextColor);
        ignoreTextColor = styledAttributes.getBoolean(R.styleable.LuxuryTabView_ignoreTextColor,false);
        styledAttributes.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(indicatorColor);

        tabItemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    /**
     * Returns -1, so the scroll in setTabs falls back to subtracting tabMinWidth; an override
     * returning a positive value sets that offset instead.
     */
    public int getTabScrollOffset() {
        return -1;
    }

    /**
     * Static form of setSelectTab: unstyles the previous tab, styles the one at position and
     * records position as currentItem. A tab must already have been selected and position must be
     * a valid child index, since both views go straight to the styling methods.
     */
    public static void applySelectTab(LuxuryTabView tabView, int position) {
        View child = tabView.selectedTab;
        tabView.setTabUnSelect(child);
        child = tabView.tabContainer.getChildAt(position);
        tabView.setTabSelected(child);

        tabView.currentItem = position;
    }

    /**
     * TAB ADAPTER
     */
    public interface TabItem{

        /**
         * Title shown on the tab; setTabs also stores the item itself as the tab view's tag.
         */
        String getTitle();
    }

    /**
     * 初始化Tabs
     *
     * @param tabs 需要展示的Tabs
     */
    public void setTabs(final List<? extends TabItem> tabs) {
        // Null or empty input clears the views and tabCount but keeps currentItem as it was.
        if (null == tabs || tabs.size() == 0) {
            if(null != tabContainer) {
                tabContainer.removeAllViews();
            }
            tabCount = 0;
            return;
        }

        tabCount = tabs.size();
        tabContainer.setGravity(Gravity.LEFT);

        // Views are rebuilt only when the count changes; with the same count the existing views
        // are kept and only relabelled and retagged, so their selected styling and click listeners
        // stay as they were.
        if(tabCount != tabContainer.getChildCount()) {


            tabContainer.removeAllViews();
            for (int position = 0; position < tabCount; position++) {
                // A null item gives an empty title.
                CharSequence title = ServiceRegistry.getCollectionHelper().getItem(tabs,position) == null ?
                        "" : ((TabItem) ServiceRegistry.getCollectionHelper().getItem(tabs,position)).getTitle();

                View containerTab = LayoutInflater.from(getContext()).inflate(
                        R.layout.image_previewer_original_tab,
                        tabContainer,
                        false);
                TextView tabText = containerTab.findViewById(R.id.tv_title);
                tabText.setText(title);
                tabText.setGravity(Gravity.CENTER);
                tabText.setSingleLine();
                tabText.setFocusable(true);
                tabText.setTypeface(
                        Typeface.create(getResources().
                                        getString(R.string.home_font_family),
                                Typeface.NORMAL));
                // Padding is read here, so setTabPadding affects only tabs built after it is
                // called.
                tabText.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);

                // Each listener gets this view and the tab's position.
                containerTab.setOnClickListener(new TabClickListener(LuxuryTabView.this, position));

                // Only the tab at currentItem gets selected styling and becomes selectedTab, so
                // the selection carries over a rebuild when currentItem is still in range.
                if (position == getCurrentItem()) {
                    setTabSelected(containerTab);
                } else {
                    setTabUnSelect(containerTab);
                }

                tabContainer.addView(containerTab, position, tabItemLayoutParams);

                // The item is tagged on the item view, as in the reuse branch.
                containerTab.setTag(tabs.get(position));

            }
        }else {

            for(int i = 0;i < tabCount;i++){

                View mChildView = null == tabContainer ? null : tabContainer.getChildAt(i);
                TextView contentText = mChildView != null ?
                                mChildView.findViewById(R.id.tv_title) : null;

                if(null != contentText) {
                    contentText.setText(tabs.get(i) == null ? "" : tabs.get(i).getTitle());
                    mChildView.setTag(tabs.get(i));
                }

            }

        }


        final ViewTreeObserver obs = getViewTreeObserver();
        // 布局完成后滚动到当前选中的tab
        obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the scroll runs once per setTabs call, after the
                // next layout pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                currentItem = getCurrentItem();

                int mCurrentItem = currentItem;
                // tabCount is checked again because a later setTabs call may have cleared the tabs
                // before this layout pass.
                if (tabCount == 0) {
                    return;
                }

                View selectedChild = tabContainer.getChildAt(mCurrentItem);
                // With the current tab's left edge at 300 px and tabMinWidth 52dp at density 2
                // (104 px), the target is 196 px, leaving about one minimum tab width visible
                // before the current tab; the first tab is not shifted.
                int scrollPos = (null != selectedChild ? selectedChild.getLeft() : 0) + 0;
                if (mCurrentItem > 0) {
                    int mOffset = getTabScrollOffset();
                    scrollPos -= (mOffset > 0 ? mOffset : tabMinWidth);
                }

                // Skips scrollTo when the view is already at that position.
                if (scrollPos != getScrollX()) {
                    // Records the requested scroll position.
                    lastScrollX = scrollPos;
                    // 往右边滚动
                    scrollTo(scrollPos, 0);
                }

            }
        });

    }

    /**
     * SET TAB SELECTED
     *
     * @param tabContainer TABCONTAINER
     */
    public void setTabSelected(View tabContainer) {

        // The parameter shadows the field of the same name; it is a single tab item view, not the
        // container.
        selectedTab = tabContainer;

        TextView tabTitle = (TextView) tabContainer.findViewById(R.id.tv_title);
        // Size is applied in dip, matching the dip values the constructor leaves in the text-size
        // fields.
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,tabTextSelSize);
        if(bold){
            // The style is applied to the current typeface, so the font family set in setTabs is
            // kept. When bold is false, the typeface is left as it is.
            tabTitle.setTypeface(tabTitle.getTypeface(),Typeface.BOLD);
        }
        if(!ignoreTextColor){
            tabTitle.setTextColor(indicatorSelTextColor);
        }

        tabTitle.setVisibility(View.VISIBLE);
    }



    /**
     * SET TAB UN SELECT
     *
     * @param tabContainer TAB CONTAINER
     */
    private void setTabUnSelect(View tabContainer) {
        TextView tabTitle = (TextView) tabContainer.findViewById(R.id.tv_title);
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,tabTextUnSelSize);
        if(bold){
            // Creating a NORMAL typeface from the current one drops the bold added by
            // setTabSelected while keeping the font family.
            tabTitle.setTypeface(Typeface.create(tabTitle.getTypeface(),Typeface.NORMAL),Typeface.NORMAL);
        }
        if(!ignoreTextColor){
            tabTitle.setTextColor(indicatorUnSelTextColor);
        }

        tabTitle.setVisibility(View.VISIBLE);
    }

    public int getCurrentItem() {

        return currentItem;
    }

    public int getTabCount() {
        return tabCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn in the layout editor, with no tabs, or when the indicator colour is 0.
        if (isInEditMode() || tabCount == 0 || indicatorPaint.getColor() == 0) {
            return;
        }

        final int height = getHeight();
        // currentItem can point past the children, for example after the list shrank, and then no
        // indicator is drawn.
        View currentTab = tabContainer.getChildAt(currentItem);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        float diffValue = lineRight - lineLeft;
        // Centres a bar of indicatorWidth inside the tab: a tab spanning 100 to 200 px with a 30
        // px indicator gives left 135 and right 165. A tab narrower than the indicator gets a bar
        // wider than the tab, still centred.
        lineLeft = (diffValue - indicatorWidth) / 2.0f + lineLeft;

        indicatorRect.left = lineLeft;
        // The bar sits above the bottom padding and indicatorMarginBottom with indicatorHeight as
        // its thickness; a corner radius of half that height rounds its ends.
        indicatorRect.top = height - indicatorHeight - getPaddingBottom() - indicatorMarginBottom;
        indicatorRect.right = lineRight - (diffValue - indicatorWidth) / 2.0f;
        indicatorRect.bottom = height - getPaddingBottom() - indicatorMarginBottom;

        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2.0f, indicatorHeight / 2.0f, indicatorPaint);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only currentItem is restored here; the tab styling follows it when setTabs next rebuilds
        // the views, and onDraw uses it for the indicator.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(
                savedState.getSuperState()
        );
        currentItem = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only the current position is saved, on top of the scroll view's own state.
        savedState.currentPosition = currentItem;
        return savedState;
    }

    /**
     * Carries currentItem across state save and restore; writeToParcel and the Parcel constructor
     * must handle the int after the parent state, in the same order.
     */
    public static class SavedState extends BaseSavedState {

        public int currentPosition;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);

        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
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

    /**
     * ON TABCHANGED LISTENER
     */
    public interface OnTabChangedListener {
    }

    /**
     * Stores the listener; the interface declares no methods.
     */
    public void seTabChangedListener(OnTabChangedListener listener) {
        tabChangedListener = listener;
    }

    /**
     * Takes effect on the next selection change or tab rebuild, not on tabs already styled.
     */
    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /**
     * Moves the selected styling from selectedTab to the tab at position and records position; a
     * tab must already be selected and position must be a valid child index.
     */
    public void setSelectTab(int position) {
        View oldChild = selectedTab;
        setTabUnSelect(oldChild);
        View child = tabContainer.getChildAt(position);
        setTabSelected(child);

        currentItem = position;
    }

    /**
     * DEFAULT LayoutParams:（LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT）
     */
    public void setTabItemLayoutParams(LinearLayout.LayoutParams params) {
        tabItemLayoutParams = params;
    }

    /**
     * set each item padding default 12dp
     */
    public void setTabPadding(int tabPadding) {
        // The value is in pixels, like the field after the constructor converts its 12 dip
        // default, and applies only to tabs built after this call.
        tabPaddingLeftRight = tabPadding;
    }

}
