/*
 * Presents a strip of color-filter choices, "none" plus nine filters, with a strength slider, and
 * reports the user's choices to paramsChangeListener as BeautyParams. initData fills three
 * parallel arrays (names, thumbnail drawables, per-filter levels), and initPicker turns them into
 * one inflated item view per entry, so initData must run first. Tapping a thumbnail goes through
 * onItemSelected, which highlights that item and calls setPickerEffect; that restores the item's
 * stored level on the slider and has setFilter decode the matching filter bitmap and send it with
 * type 5. Slider changes reach onValueChanged, which saves the level for the selected item and
 * sends it with type 6.
 */
package com.ralsavex.uilib.videosettings.view;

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

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.uilib.common.ZZStateView;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ZZSimpleDraweeView;
import com.ralsavex.uilib.video.R;

import app.core.impl.ServiceRegistry;
import app.core.video.settings.BeautyParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class FilterSettingPanel extends BaseSettingPanel {

    /**
     * Name labels of the item views in picker order. initPicker refills this list and
     * setItemTextUI recolors it, so it stays null until initPicker has run.
     */
    public List<TextView> itemTextViews;
    /**
     * When false, selecting a filter neither shows the slider nor moves its progress. The "none"
     * case still hides the slider.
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
        // The slider runs from 0 to 10, so the default level of 5 set in initData sits at its
        // middle.
        mSeekBar.setMax(10);
    }

    /**
     * These are parallel arrays indexed by item position, each sized to ten entries by initData,
     * and index 0 is the "none" entry.
     */
    public int[] mFilterLevels;
    public String[] mFilterNames;
    public int[] mFilterTemplateIds;

    /**
     * Maps a picker index to its filter bitmap and sends it. Indices 1 to 9 each load one
     * drawable, while 0 or any other value sends a null bitmap. For example, index 3 decodes
     * filter_qingxin and reports it with type 5.
     */
    private void setFilter(final int index) {
        if (seekBarVisible) {
            mSeekBar.setVisibility(View.VISIBLE);
        }
        Bitmap resImage = null;
        switch (index) {
            case 1:
                resImage = loadFilterBitmap(getResources(), R.drawable.filter_white);
                break;
            case 2:
                resImage = loadFilterBitmap(getResources(), R.drawable.filter_langman);
                break;
            case 3:
                resImage = loadFilterBitmap(getResources(), R.drawable.filter_qingxin);
                break;
            case 4:
                resImage = loadFilterBitmap(getResources(), R.drawable.filter_weimei);
                break;
            case 5:
                resImage = loadFilterBitmap(getResources(), R.drawable.filter_fennen);
                break;
            case 6:
                resImage = loadFilterBitmap(getResources(), R.drawable.filter_huaijiu);
                break;
            case 7:
                resImage = loadFilterBitmap(getResources(), R.drawable.filter_landiao);
                break;
            case 8:
                resImage = loadFilterBitmap(getResources(), R.drawable.filter_qingliang);
                break;
            case 9:
                resImage = loadFilterBitmap(getResources(), R.drawable.filter_rixi);
                break;
            default:
                resImage = null;
                // This runs after the show step at the top, so the "none" entry hides the slider
                // even when seekBarVisible is true.
                mSeekBar.setVisibility(View.GONE);
                break;

        }
        Bitmap filterBitmap =resImage;
        // Only filterBitmap is set on the fresh params object. With no listener, the decoded
        // bitmap is simply dropped.
        if (paramsChangeListener != null) {
            BeautyParams beautyParams = new BeautyParams();
            beautyParams.filterBitmap = filterBitmap;
            paramsChangeListener.onParamChanged(beautyParams, 5);
        }
    }

    /**
     * Restores the slider to the level last stored for this item before applying the filter. When
     * the slider is shown, index must lie within mFilterLevels or the lookup throws.
     */
    private void setPickerEffect(int index) {
        if (seekBarVisible) {
            mSeekBar.setVisibility(View.VISIBLE);
            mSeekBar.setProgress(mFilterLevels[index]);
        }
        setFilter(index);
    }

    /**
     * Rebuilds the item views from scratch, clearing old children and labels first so that
     * repeated calls do not stack duplicates. Each item is 49dp wide with a 16dp margin on the
     * top, bottom and left, and a right margin only on the last item, which leaves 16dp between
     * neighbours and at both ends.
     */
    @Override
    public void initPicker() {
        mPickerContent.removeAllViews();
        if (itemTextViews == null) {
            itemTextViews = new ArrayList<>();
        } else {
            itemTextViews.clear();
        }
        int width = ServiceRegistry.getNumberConverter().dp2px(49.0F);
        int margin = ServiceRegistry.getNumberConverter().dp2px(16.0F);
        // The item count comes from the names array, so mFilterTemplateIds needs at least as many
        // entries.
        final int size = mFilterNames.length;
        for (int i = 0; i < size; i ++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_item, mPickerContent, false);
            mPickerContent.addView(itemView);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, margin, i == size - 1 ? margin : 0, margin);
            itemView.setLayoutParams(layoutParams);
            ZZStateView foreground = itemView.findViewById(R.id.foreground);
            foreground.setComplete(true);
            // The selection overlay starts hidden, and onItemSelected shows it only on the chosen
            // item.
            foreground.setVisibility(GONE);
            ZZTextView textView = itemView.findViewById(R.id.filter_name);
            itemTextViews.add(textView);
            textView.setText(mFilterNames[i]);
            ZZSimpleDraweeView filterImage = itemView.findViewById(R.id.filter_template);
            filterImage.setImageDrawableId(mFilterTemplateIds[i]);
            // The click handler reads this tag back to know which position was tapped.
            filterImage.setTag(i);
            filterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    Object tag = v.getTag();
                    if (tag instanceof Integer) {
                        int itemIndex = (int) tag;
                        // Selection is applied before the listener hears onSettingSelected(1), so
                        // by then the new filter bitmap has already been sent.
                        onItemSelected(itemIndex);
                        if (paramsChangeListener != null) {
                            paramsChangeListener.onSettingSelected(1);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void initData() {
        mFilterNames = new String[] {
                getResources().getString(R.string.beauty_setting_pannel_filter_none),
                getResources().getString(R.string.beauty_setting_pannel_filter_white),
                getResources().getString(R.string.beauty_setting_pannel_filter_romantic),
                getResources().getString(R.string.beauty_setting_pannel_filter_fresh),
                getResources().getString(R.string.beauty_setting_pannel_filter_beautiful),
                getResources().getString(R.string.beauty_setting_pannel_filter_pink),
                getResources().getString(R.string.beauty_setting_pannel_filter_reminiscence),
                getResources().getString(R.string.beauty_setting_pannel_filter_blues),
                getResources().getString(R.string.beauty_setting_pannel_filter_cool),
                getResources().getString(R.string.beauty_setting_pannel_filter_Japanese),
        };
        mFilterTemplateIds = new int[]{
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
        // The levels array matches the names in length, so every item, including "none", has a
        // slot that onValueChanged can write.
        mFilterLevels = new int[mFilterNames.length];
        // entry 0 ("none") keeps level 0
        for (int i = 1; i < mFilterLevels.length; i ++) {
            // Each real filter starts at level 5, half of the slider's maximum of 10.
            mFilterLevels[i] = 5;
        }
    }

    /**
     * Stores the slider value under the selected item so that reselecting that item restores it,
     * then sends it as filterLevel with type 6. For example, moving the slider to 7 with item 2
     * selected sets mFilterLevels[2] to 7.
     */
    @Override
    public void onValueChanged(int value) {
        mFilterLevels[mSelectedIndex] = value;
        if (paramsChangeListener != null) {
            BeautyParams beautyParams = new BeautyParams();
            beautyParams.filterLevel = value;
            paramsChangeListener.onParamChanged(beautyParams, 6);
        }
    }

    /**
     * Records the selection and walks the item views in order. The view at index shows and selects
     * its overlay and triggers setPickerEffect, while all others are hidden and deselected. An
     * index that matches no child sends nothing and leaves every overlay hidden.
     */
    @Override
    public void onItemSelected(int index) {
        this.mSelectedIndex = index;
        final int childCount = this.mPickerContent.getChildCount();
        for (int i = 0; i < childCount; i ++) {
            View child = this.mPickerContent.getChildAt(i);
            if (child == null) {
                continue;
            }
            View foreground = child.findViewById(R.id.foreground);
            // A child without an overlay ends the walk, leaving every later item untouched,
            // including a later selected one.
            if (foreground == null) {
                break;
            }
            if (i == index) {
                setPickerEffect(index);
                foreground.setVisibility(VISIBLE);
                foreground.setSelected(true);
            } else {
                foreground.setVisibility(GONE);
                foreground.setSelected(false);
            }
        }
    }

    /**
     * Opening the raw resource fills value with the drawable's own density, and the stream is
     * closed at once because only that density is needed; a failing close is ignored. Using that
     * density as inTargetDensity matches the decode target to the source density, so BitmapFactory
     * does not rescale the bitmap to the screen density and it keeps its stored pixel size.
     */
    public final Bitmap loadFilterBitmap(Resources res, int drawableId) {
        TypedValue value = new TypedValue();
        InputStream rawStream = res.openRawResource(drawableId, value);
        try {
            rawStream.close();
        } catch (IOException ignored) {
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;

        return NBSBitmapFactoryInstrumentation.decodeResource(res, drawableId, opts);
    }

    /**
     * Only changes how later selections treat the slider. It does not show or hide the slider now.
     */
    public void setSeekBarVisibility(boolean visible) {
        seekBarVisible = visible;
    }

    /**
     * Applies one color resource to every label built by initPicker, skipping null entries. It
     * needs initPicker to have run first, since the list is null before that.
     */
    @Override
    public void setItemTextUI(@ColorRes int textColor) {
        for (TextView textView: itemTextViews) {
            if (textView == null) {
                continue;
            }
            textView.setTextColor(ServiceRegistry.getAppEnvironment().getColor(textColor));
        }
    }
}
