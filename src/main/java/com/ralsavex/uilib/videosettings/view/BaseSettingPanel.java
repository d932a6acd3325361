/*
 * Base class for a settings panel made of a row of option items in a horizontal scroll area above
 * a seek bar. The constructor calls the subclass hooks in a fixed order. initData() fills data and
 * item styling, then the shared layout is inflated and its views found. initPicker() then builds
 * the items, and onItemSelected(selectedIndex) marks the initial one. Every seek bar move goes to
 * onValueChanged(), and subclasses report changes through OnParamsChangeListener.
 */
package com.ralsavex.uilib.videosettings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.uilib.common.ZZLinearLayout;
import com.ralsavex.uilib.video.R;

import app.base.ui.beauty.BeautyParams;

/**
 * 父类
 */
public abstract class BaseSettingPanel extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    // 横向滚动的视图
    public View scrollView;
    // linearLayout
    public ZZLinearLayout pickerContent;
    // seekBar
    public SeekBar seekBar;
    /*************************************************************************
     *                      配置项，供子类设置
     ************************************************************************/
    @ColorRes
    public int itemTextColor;
    @DrawableRes
    public int itemBackground;
    // 参数变化的监听
    public OnParamsChangeListener paramsChangeListener;
    // 初始选中的下标
    public int selectedIndex;
    public BaseSettingPanel(@NonNull Context context) {
        this(context, null);
    }

    public BaseSettingPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSettingPanel(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initData() runs before inflation and before the subclass constructor body and field
        // initializers. Data it sets must therefore live in fields without initializers, or it is
        // overwritten when super() returns.
        initData();
        inflate(getContext(), R.layout.layout_base_setting_panel, this);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        scrollView = findViewById(R.id.scroll_view);
        pickerContent = findViewById(R.id.picker_content);
        initPicker();
        // Runs only after initPicker() has filled pickerContent and after seekBar is found, since
        // selecting an item may move the seek bar.
        onItemSelected(selectedIndex);
    }

    /**
     * 设置数据
     */
    public abstract void initData();

    /**
     * Only stores the id. initPicker() reads it while building items, so items built earlier keep
     * their colour.
     */
    public void setItemTextUI(@ColorRes int textColorId) {
        itemTextColor = textColorId;
    }

    /**
     * 视频美颜需要配置监听，外部需要监听选项的改变以及美颜参数
     */
    public void setOnParamsChangeListener(OnParamsChangeListener listener) {
        this.paramsChangeListener = listener;
    }

    /**
     * 把想要显示的选项填充进{@link #pickerContent}
     */
    public abstract void initPicker();

    /**
     * 选项被点击
     *
     * @param index 被点中的下标
     */
    public abstract void onItemSelected(int index);


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Forwards every change, including setProgress() calls made in code (fromUser false).
        // onValueChanged must therefore handle programmatic updates as well as user drags.
        onValueChanged(progress);
    }

    /**
     * 数值改变过
     *
     * @param value 0~100，其中美颜从0~9
     */
    public abstract void onValueChanged(int value);

    public interface OnParamsChangeListener {
        /**
         * 某个美颜参数改变了
         *
         * @param itemFlag 改变的参数类型
         */
        void onParamChanged(BeautyParams params, int itemFlag);


        /**
         * 某个选项被选中了
         */
        void onSettingSelected(int settingItem);
    }
}
