/*
 * Abstract FrameLayout base for a settings panel with a title, a slider and a picker container.
 * Its constructor drives the subclass hooks in a fixed order: initData, view inflation and lookup,
 * getPanelName, buildItemViews, then selectItem. These hooks run inside the super constructor,
 * before the subclass's field initializers and constructor body. Any state they set must therefore
 * live in fields without initializers. Slider movement is forwarded to applyValue, and subclasses
 * report changes through ParamsChangeListener.
 */
package com.ralsavex.uilib.videosettings.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.video.R;

import app.core.video.settings.BeautyParams;

public abstract class BaseSettingPanel extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    public ZZTextView panelNameView;
    public SeekBar seekBar;
    public View scrollView;
    public ZZLinearLayout pickerContent;
    public ParamsChangeListener paramsListener;
    /**
     * Index passed to selectItem at construction. It keeps its default of 0, so the first item
     * starts selected.
     */
    public int selectedIndex;

    public BaseSettingPanel(@NonNull Context context) {
        this(context, null);
    }

    public BaseSettingPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSettingPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Data must exist before getPanelName and buildItemViews read it below.
        initData();

        inflate(getContext(), R.layout.layout_base_setting_panel_v2, this);
        panelNameView = findViewById(R.id.panel_name);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        scrollView = findViewById(R.id.scroll_view);
        pickerContent = findViewById(R.id.picker_content);

        panelNameView.setText(getPanelName());
        buildItemViews();
        selectItem(selectedIndex);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so progress set from code also reaches applyValue whenever it
        // changes the value.
        applyValue(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    public void setItemTextUI(@ColorRes int textColor) {}

    public void setOnParamsChangeListener(ParamsChangeListener listener) {
        this.paramsListener = listener;
    }

    public abstract String getPanelName();

    public abstract void initData();

    public abstract void buildItemViews();

    public abstract void applyValue(int value);

    public abstract void selectItem(int index);

    public interface ParamsChangeListener {
        void onParamChanged(BeautyParams params, int type);

        void onItemSelected(int index);
    }
}
