/*
 * Beauty settings panel with one selectable item per entry in styleNames; each item has its own
 * value from 0 to 9, kept in values. Selecting an item marks it selected and moves the seek bar to
 * that item's stored value. For the three style items, selection also reports the style right
 * away. Moving the seek bar stores the value for the selected item and sends a BeautyParams with
 * one field filled, plus a flag that names the kind of parameter. Clicking an item also reports
 * onSettingSelected(2) to the listener.
 */
package com.ralsavex.uilib.videosettings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.video.R;

import app.core.impl.ServiceRegistry;
import app.base.ui.beauty.BeautyParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜参数设置面板
 */
public class BeautySettingPanel extends BaseSettingPanel {

    // 各选项当前的数值，范围0~9
    public int[] values;
    /**
     * Item names in display order. An item's index is the same here, in values and among
     * pickerContent's children.
     */
    public String[] styleNames;
    public List<ZZTextView> itemViews;
    /**
     * Index of the item the seek bar currently edits. onItemSelected sets it before
     * setPickerEffect runs.
     */
    public int selectedIndex2;

    public BeautySettingPanel(@NonNull Context context) {
        this(context, null);
    }

    public BeautySettingPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautySettingPanel(@NonNull Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        // The base constructor has already built and selected the items by now, so the max of 9
        // takes effect only after that first selection.
        super(context, attrs, defStyleAttr);
        // 美颜数值范围0~9
        seekBar.setMax(9);
    }

    /**
     * Indices 0 to 2 are the style items. They are reported with styleIndex equal to the index and
     * flag 1; other items only show the seek bar with their stored value.
     */
    private void setPickerEffect(int index) {
        seekBar.setVisibility(VISIBLE);
        // switch的下标就是美颜按钮的下标
        seekBar.setProgress(values[index]);
        // If setProgress above changed the seek bar, it has already called onValueChanged for this
        // item. That call writes the same value back to this slot, because selectedIndex2 already
        // points here.
        int value = values[index];
        switch (index) {
            case 0:
            case 1:
            case 2:
                if (paramsChangeListener != null) {
                    BeautyParams params = new BeautyParams();
                    params.styleIndex = index;
                    params.value = value;
                    paramsChangeListener.onParamChanged(params, 1);
                }
                break;
            default:
        }
    }


    @Override
    public void initPicker() {
        // 移除当前的所有布局
        pickerContent.removeAllViews();
        // Views and the list are cleared first, so calling this again rebuilds the row instead of
        // duplicating items.
        if (itemViews == null) {
            itemViews = new ArrayList<>();
        } else {
            itemViews.clear();
        }
        final int itemSize = ServiceRegistry.getNumberConverter().dp2px(49f);
        final int p16 = ServiceRegistry.getNumberConverter().dp2px(16f);
        final int p26 = ServiceRegistry.getNumberConverter().dp2px(26f);
        // Example: the 11 names from initData give 11 items.
        final int dataSize = ServiceRegistry.getCollectionHelper().getSize(styleNames);
        for (int m = 0; m < dataSize; m++) {

            ZZTextView itemView = new ZZTextView(getContext());

            itemViews.add(itemView);

            pickerContent.addView(itemView);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
            // Every item gets 16dp on its left and 26dp above and below. Only the last one also
            // gets 16dp on its right, so the gaps are even and the row ends with 16dp. With 11
            // items, index 10 is the last.
            layoutParams.setMargins(p16, p26, m == dataSize - 1 ? p16 : 0, p26);
            itemView.setLayoutParams(layoutParams);
            // The tag holds the index that the click handler reads back to select this item.
            itemView.setTag(m);
            itemView.setText(styleNames[m]);
            itemView.setGravity(Gravity.CENTER);
            // The colour and background ids come from initData(), which ran before this method.
            itemView.setTextColor(getResources().getColorStateList(itemTextColor));
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            itemView.setBackground(ServiceRegistry.getResourceHelper().getDrawable(itemBackground));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click selects the item first and then reports onSettingSelected(2), if a
                    // listener is set.
                    if (v.getTag() instanceof Integer) {
                        final int tag = (int) v.getTag();
                        onItemSelected(tag);
                        if (paramsChangeListener != null) {
                            paramsChangeListener.onSettingSelected(2);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        // Set here rather than in field initializers, because the base constructor calls
        // initData() first. The first three names must stay the style items, since setPickerEffect
        // maps indices 0 to 2 straight to styleIndex.
        itemTextColor = R.color.bg_sv_white_text_color;
        itemBackground = R.drawable.bg_beauty_item;
        // 风格美颜参数
        styleNames = new String[]{
                ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_style_smooth),
                ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_style_natural),
                ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_style_hazy),

                ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_beauty_whitening),
                ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_beauty_ruddy),

                ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_beauty_big_eye),
                ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_beauty_thin_face),
                ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_beauty_v_face),
                ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_beauty_chin),
                ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_beauty_short_face),

                ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_beauty_small_nose),
        };
        // One value per name, each starting at 0.
        values = new int[styleNames.length];
        for (int i = 0; i < styleNames.length; i++) {
            values[i] = 0;
        }
    }

    @Override
    public void onValueChanged(int value) {

        // The value is stored before it is reported, so selecting the item again later restores it
        // on the seek bar.
        values[selectedIndex2] = value;
        // The item is identified by comparing its name with each resource string, not by index. If
        // two names had the same text, the first matching branch would win. Example: with the
        // default order, index 3 is whitening, so moving the seek bar to 5 sends whitening = 5
        // with flag 2.
        final String itemName = styleNames[selectedIndex2];
        // 风格美颜
        if (itemName.equals(ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_style_smooth))) {
            // Style items send styleIndex 0, 1 or 2 with flag 1, matching what setPickerEffect
            // sends on selection.
            if (paramsChangeListener != null) {
                BeautyParams params = new BeautyParams();
                params.value = value;
                params.styleIndex = 0;
                paramsChangeListener.onParamChanged(params, 1);
            }
        } else if (itemName.equals(ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_style_natural))) {
            if (paramsChangeListener != null) {
                BeautyParams params = new BeautyParams();
                params.value = value;
                params.styleIndex = 1;
                paramsChangeListener.onParamChanged(params, 1);
            }
        } else if (itemName.equals(ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_style_hazy))) {
            if (paramsChangeListener != null) {
                BeautyParams params = new BeautyParams();
                params.value = value;
                params.styleIndex = 2;
                paramsChangeListener.onParamChanged(params, 1);
            }
        }

        // 美白、红润
        else if (itemName.equals(ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_beauty_whitening))) {
            // Every non-style branch fills only its own field and sends its own flag: 2 whitening,
            // 10 ruddy, 4 big eye, 3 thin face, 13 V face, 12 chin, 14 short face, 11 small nose.
            if (paramsChangeListener != null) {
                BeautyParams params = new BeautyParams();
                params.whitening = value;
                paramsChangeListener.onParamChanged(params, 2);
            }
        } else if (itemName.equals(ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_beauty_ruddy))) {
            if (paramsChangeListener != null) {
                BeautyParams params = new BeautyParams();
                params.ruddy = value;
                paramsChangeListener.onParamChanged(params, 10);
            }
        }

        // 美型部分
        else if (itemName.equals(ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_beauty_big_eye))) {
            if (paramsChangeListener != null) {
                BeautyParams params = new BeautyParams();
                params.bigEye = value;
                paramsChangeListener.onParamChanged(params, 4);
            }
        } else if (itemName.equals(ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_beauty_thin_face))) {
            if (paramsChangeListener != null) {
                BeautyParams params = new BeautyParams();
                params.thinFace = value;
                paramsChangeListener.onParamChanged(params, 3);
            }
        } else if (itemName.equals(getResources().getString(R.string.beauty_setting_pannel_beauty_v_face))) {
            if (paramsChangeListener != null) {
                BeautyParams params = new BeautyParams();
                params.vFace = value;
                paramsChangeListener.onParamChanged(params, 13);
            }
        } else if (itemName.equals(ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_beauty_chin))) {
            if (paramsChangeListener != null) {
                BeautyParams params = new BeautyParams();
                params.chin = value;
                paramsChangeListener.onParamChanged(params, 12);
            }
        } else if (itemName.equals(ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_beauty_short_face))) {
            if (paramsChangeListener != null) {
                BeautyParams params = new BeautyParams();
                params.shortFace = value;
                paramsChangeListener.onParamChanged(params, 14);
            }
        } else if (itemName.equals(ServiceRegistry.getResourceHelper().getString(R.string.beauty_setting_pannel_beauty_small_nose))) {
            if (paramsChangeListener != null) {
                BeautyParams params = new BeautyParams();
                params.smallNose = value;
                paramsChangeListener.onParamChanged(params, 11);
            }
        }
    }

    @Override
    public void onItemSelected(int index) {
        // Set before setPickerEffect, so any seek bar callback triggered by its setProgress writes
        // to the newly selected item and not the previous one.
        selectedIndex2 = index;
        final int pickerCount = pickerContent.getChildCount();
        for (int i = 0; i < pickerCount; i++) {
            View childView = pickerContent.getChildAt(i);
            // Only ZZTextView children count. The child index is taken as the item index, which
            // matches because initPicker adds the items in order.
            if (childView instanceof ZZTextView) {
                if (i == index) {
                    // 激活状态
                    setPickerEffect(index);
                    childView.setSelected(true);
                } else {
                    childView.setSelected(false);
                    // 非激活状态
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
