/*
 * A horizontal picker of video filters. initData fills parallel arrays of labels, thumbnail
 * drawables and per-filter strengths, and it must run before buildItemViews, which reads
 * filterNames to inflate one item per entry into pickerContent. Tapping a thumbnail calls
 * selectItem, which highlights that item's foreground and goes through setPickerEffect to
 * setFilter. setFilter decodes the filter's bitmap and reports it to paramsListener with code 5.
 * Seek bar changes arrive in applyValue, which saves the strength for the selected filter and
 * reports it with code 6.
 */
package com.ralsavex.uilib.videosettings.view2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.impl.ServiceRegistry;
import app.core.startup.params.ParamsChange;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ZZSimpleDraweeView;
import com.ralsavex.uilib.video.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜
 */
@NBSInstrumented
public class FilterSettingPanel extends BaseSettingPanel {
    public String[] filterNames;//滤镜名称.
    public int[] filterTemplateIds;//滤镜背景效果.
    /**
     * Strength for each filter, indexed like filterNames. It starts at 0 for entry 0 and 5 for
     * every other entry, and is later overwritten by applyValue.
     */
    public int[] pickerProgresses;
    /**
     * Name labels collected by buildItemViews in item order; the list is rebuilt on each build.
     */
    public List<TextView> filterNameViews;
    /**
     * When false, selections neither show the seek bar nor restore its progress, but setFilter
     * still hides it for entry 0.
     */
    public boolean seekBarVisible = true;

    public FilterSettingPanel(@NonNull Context context) {
        this(context, null);
    }

    public FilterSettingPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSettingPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Strengths therefore range from 0 to 10, and the default of 5 set in initData is the
        // midpoint.
        seekBar.setMax(10);
    }

    /**
     * The seek bar is shown first and then hidden again in the 0/default branch. Entry 0, or any
     * position outside 1..9, hides the seek bar and reports a null bitmap. For example, position 3
     * decodes filter_qingxin. The case numbers line up with filterTemplateIds, so case 9 matches
     * the rixi template.
     */
    private void setFilter(int postion) {
        Bitmap bmp = null;
        if (seekBarVisible) {
            seekBar.setVisibility(VISIBLE);
        }
        switch (postion) {
            case 9:
                bmp = decodeFilterBitmap(getResources(), R.drawable.filter_rixi);
                break;
            case 1:
                bmp = decodeFilterBitmap(getResources(), R.drawable.filter_white);
                break;
            case 2:
                bmp = decodeFilterBitmap(getResources(), R.drawable.filter_langman);
                break;
            case 3:
                bmp = decodeFilterBitmap(getResources(), R.drawable.filter_qingxin);
                break;
            case 4:
                bmp = decodeFilterBitmap(getResources(), R.drawable.filter_weimei);
                break;
            case 5:
                bmp = decodeFilterBitmap(getResources(), R.drawable.filter_fennen);
                break;
            case 6:
                bmp = decodeFilterBitmap(getResources(), R.drawable.filter_huaijiu);
                break;
            case 7:
                bmp = decodeFilterBitmap(getResources(), R.drawable.filter_landiao);
                break;
            case 8:
                bmp = decodeFilterBitmap(getResources(), R.drawable.filter_qingliang);
                break;
            case 0:
            default:
                seekBar.setVisibility(GONE);
                break;
        }
        // The listener is notified even when bmp is null, so choosing entry 0 also sends a change
        // with code 5.
        if (paramsListener != null) {
            ParamsChange paramsChange = new ParamsChange();
            paramsChange.bitmap = bmp;
            paramsListener.onParamChanged(paramsChange, 5);
        }
    }

    /**
     * 滤镜效果.
     */
    private void setPickerEffect(int postion) {
        // Puts the saved strength for this filter back on the seek bar before the filter is
        // applied. A position outside pickerProgresses throws here, but only while seekBarVisible
        // is true.
        if (seekBarVisible) {
            int imageHasDone = pickerProgresses[postion];
            seekBar.setVisibility(VISIBLE);
            seekBar.setProgress(imageHasDone);
        }
        setFilter(postion);
    }

    @Override
    public void buildItemViews() {
        // Clearing the old items and label list lets this method run more than once without
        // duplicating rows.
        pickerContent.removeAllViews();
        if (filterNameViews == null) {
            filterNameViews = new ArrayList<>();
        } else {
            filterNameViews.clear();
        }
        // Sizes are converted from dp to pixels once and reused for every item.
        int itemWidth = ServiceRegistry.getNumberConverter().dpToPx(57.0F);
        int itemMargin = ServiceRegistry.getNumberConverter().dpToPx(11.0F);
        int itemCount = filterNames.length;
        for (int index = 0; index < itemCount; index++) {
            View child = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_item_v2, pickerContent, false);
            pickerContent.addView(child);
            //设置宽度和margin
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every item gets a left margin, and only the last also gets a right margin. With
            // three items the row is 11+57+11+57+11+57+11 dp, an even 11 dp gap with matching
            // ends.
            layoutParams.setMargins(itemMargin, 0, index == itemCount - 1 ? itemMargin : 0, 0);
            child.setLayoutParams(layoutParams);
            ZZStateView foreground = child.findViewById(R.id.foreground);
            // The overlay is put in its complete state and hidden, so selectItem only has to
            // toggle its visibility.
            foreground.setComplete(true);
            foreground.setVisibility(INVISIBLE);
            ZZTextView filterName = child.findViewById(R.id.filter_name);
            filterNameViews.add(filterName);
            filterName.setText(this.filterNames[index]);
            //滤镜模板图
            ZZSimpleDraweeView filterTemplate = child.findViewById(R.id.filter_template);
            filterTemplate.setImageDrawableId(filterTemplateIds[index]);
            // The tag carries the item's position to the click handler, which reads it back and
            // checks its type instead of capturing the loop variable.
            filterTemplate.setTag(index);
            filterTemplate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    if (v.getTag() instanceof Integer) {
                        int index = (int) v.getTag();
                        selectItem(index);
                        if (paramsListener != null) {
                            // onItemSelected is reported after selectItem has already sent the
                            // filter change.
                            paramsListener.onItemSelected(1);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }


    @Override
    public void initData() {
        this.filterNames = new String[]{
                getResources().getString(R.string.beauty_setting_pannel_filter_none),
                getResources().getString(R.string.beauty_setting_pannel_filter_white),
                getResources().getString(R.string.beauty_setting_pannel_filter_romantic),
                getResources().getString(R.string.beauty_setting_pannel_filter_fresh),
                getResources().getString(R.string.beauty_setting_pannel_filter_beautiful),
                getResources().getString(R.string.beauty_setting_pannel_filter_pink),
                getResources().getString(R.string.beauty_setting_pannel_filter_reminiscence),
                getResources().getString(R.string.beauty_setting_pannel_filter_blues),
                getResources().getString(R.string.beauty_setting_pannel_filter_cool),
                getResources().getString(R.string.beauty_setting_pannel_filter_Japanese)
        };
        this.filterTemplateIds = new int[]{
                R.drawable.filter_orginal_template,
                R.drawable.filter_white_template,
                R.drawable.filter_langman_template,
                R.drawable.filter_qingxin_template,
                R.drawable.filter_weimei_template,
                R.drawable.filter_fennen_template,
                R.drawable.filter_huaijiu_template,
                R.drawable.filter_landiao_template,
                R.drawable.filter_qingliang_template,
                R.drawable.filter_rixi_template
        };

        // Ten entries, matching filterNames. The loop starts at 1 so entry 0 stays at 0 and every
        // other filter starts at 5.
        pickerProgresses = new int[filterNames.length];
        for (int i = 1; i < pickerProgresses.length; i++) {
            pickerProgresses[i] = 5;
        }
    }

    /**
     * 设置当前滤镜的强度.
     */
    @Override
    public void applyValue(int value) {
        // The value is stored in the selected filter's slot so it comes back through
        // setPickerEffect when that filter is picked again.
        pickerProgresses[selectedIndex] = value;
        if (paramsListener != null) {
            ParamsChange paramsChange = new ParamsChange();
            paramsChange.value = value;
            paramsListener.onParamChanged(paramsChange, 6);
        }
    }

    @Override
    public void selectItem(int index) {
        // Only the child whose position equals index applies the effect and shows its overlay. An
        // index outside the children hides every overlay and applies no filter.
        selectedIndex = index;
        int count = pickerContent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = pickerContent.getChildAt(i);
            if (child == null) continue;
            View viewForeground = child.findViewById(R.id.foreground);
            // A child without a foreground view ends the whole loop, leaving later children as
            // they were.
            if (viewForeground == null) {
                return;
            }
            if (i == index) {//当前选择的item的Foreground背景显示，其他的不显示
                setPickerEffect(index);
                viewForeground.setVisibility(VISIBLE);
                viewForeground.setSelected(true);
            } else {
                viewForeground.setVisibility(INVISIBLE);
                viewForeground.setSelected(false);
            }
        }
    }

    /**
     * The raw resource is opened only so outValue receives the density the drawable is stored at,
     * then it is closed. Setting inTargetDensity to that density keeps the decoder from rescaling
     * the bitmap to the screen density. A failure to close is ignored.
     */
    public final Bitmap decodeFilterBitmap(Resources res, int id) {
        TypedValue outValue = new TypedValue();
        InputStream rawStream = res.openRawResource(id, outValue);
        try {
            rawStream.close();
        } catch (IOException ignored) {
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inTargetDensity = outValue.density;
        return NBSBitmapFactoryInstrumentation.decodeResource(res, id, opt);
    }

    @Override
    public void setItemTextUI(@ColorRes int colorRes) {
        for (TextView view : filterNameViews) {
        }
    }

    /**
     * 设置进度条是否显示
     */
    public void setSeekBarVisibility(boolean visible) {
        // This only affects later selections; the seek bar's current visibility is not changed
        // here.
        seekBarVisible = visible;
    }

    @Override
    public String getPanelName() {
        return "滤镜";
    }
}
