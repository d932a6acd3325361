/*
 * Beauty panel offering eleven items, three skin styles followed by eight face adjustments, each
 * with its own slider value. initData fills parallel arrays of names, thumbnails and values, which
 * buildItemViews turns into item views. Tapping an item runs selectItem, which records
 * selectedIndex3 and highlights the item. Through setPickerEffect it also restores that item's
 * value on the slider and sends a style change for the first three items. Slider changes reach
 * applyValue, which saves the value for selectedIndex3 and picks the BeautyParams field and type
 * code by matching the item's name.
 */
package com.ralsavex.uilib.videosettings.view2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.uilib.common.ZZStateView;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image.ZZSimpleDraweeView;
import com.ralsavex.uilib.video.R;

import app.core.impl.ServiceRegistry;
import app.core.video.settings.BeautyParams;

import java.util.ArrayList;
import java.util.List;

public class BeautySettingPanel extends BaseSettingPanel {

    /**
     * Name labels in picker order, rebuilt by buildItemViews.
     */
    public List<TextView> itemTextViews;

    public BeautySettingPanel(@NonNull Context context) {
        this(context, null);
    }

    public BeautySettingPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautySettingPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after the super constructor has already built the items and selected item 0,
        // so that first selection happened under the SeekBar's default maximum.
        seekBar.setMax(9);
    }

    /**
     * These are parallel arrays of eleven entries, indexed by item position. They and
     * selectedIndex3 must stay without initializers, because the super constructor fills them
     * through initData, buildItemViews and selectItem, and an initializer would run afterwards and
     * overwrite them.
     */
    public int[] itemValues;
    public String[] itemNames;
    public int[] itemTemplateIds;
    /**
     * The selected item that applyValue writes to. It is separate from the base class's
     * selectedIndex, which only seeds the first selection.
     */
    public int selectedIndex3;

    /**
     * 选择了某个条目时
     */
    private void setPickerEffect(int index) {
        // setProgress notifies the slider listener when the value changes. That call reaches
        // applyValue with the new item already in selectedIndex3, so restoring a value rewrites
        // the same slot and may resend that item's parameter.
        seekBar.setVisibility(View.VISIBLE);
        seekBar.setProgress(itemValues[index]);
        int styleLevel = itemValues[index];
        // Only the three style items, indices 0 to 2, send anything on selection, as type 1 with
        // their index and stored level. Face adjustments send nothing until the slider moves.
        if (index < 3) {
            if (paramsListener != null) {
                BeautyParams beautyParams = new BeautyParams();
                beautyParams.styleIndex = index;
                beautyParams.styleLevel = styleLevel;
                paramsListener.onParamChanged(beautyParams, 1);
            }
        }
    }

    /**
     * Clears old children and labels first, so rebuilding does not duplicate items. Each item is
     * 57dp wide with an 11dp left margin, an 11dp right margin on the last item only, and no
     * vertical margin.
     */
    @Override
    public void buildItemViews() {
        pickerContent.removeAllViews();
        if (itemTextViews == null) {
            itemTextViews = new ArrayList<>();
        } else {
            itemTextViews.clear();
        }
        final int length = ServiceRegistry.getCollectionHelper().getLength(itemNames);
        int width = ServiceRegistry.getNumberConverter().dp2px(57.0F);
        int margin = ServiceRegistry.getNumberConverter().dp2px(11.0F);
        for (int i = 0; i < length; i ++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_item_v2, pickerContent, false);
            pickerContent.addView(itemView);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, 0, i == length - 1 ? margin : 0, 0);
            itemView.setLayoutParams(layoutParams);
            ZZStateView foreground = itemView.findViewById(R.id.foreground);
            foreground.setComplete(true);
            // The overlay starts invisible, and selectItem shows it only on the chosen item.
            foreground.setVisibility(INVISIBLE);
            ZZTextView textView = itemView.findViewById(R.id.filter_name);
            itemTextViews.add(textView);
            textView.setText(itemNames[i]);
            ZZSimpleDraweeView filterImage = itemView.findViewById(R.id.filter_template);
            filterImage.setImageDrawableId(itemTemplateIds[i]);
            filterImage.setTag(i);
            filterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    Object tag = v.getTag();
                    if (tag instanceof Integer) {
                        int itemIndex = (int) tag;
                        // Selection, including any style parameter it sends, runs before the
                        // listener is told onItemSelected(2).
                        selectItem(itemIndex);
                        if (paramsListener != null) {
                            paramsListener.onItemSelected(2);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void initData() {
        itemNames = new String[] {
                ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_style_smooth),
                ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_style_natural),
                ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_style_hazy),
                ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_beauty_whitening),
                ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_beauty_ruddy),
                ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_beauty_big_eye),
                ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_beauty_thin_face),
                ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_beauty_v_face),
                ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_beauty_chin),
                ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_beauty_short_face),
                ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_beauty_small_nose),
        };
        itemTemplateIds = new int[]{
                R.drawable.devil_beauty_style_smooth,
                R.drawable.devil_beauty_style_natural,
                R.drawable.devil_beauty_style_hazy,
                R.drawable.devil_beauty_style_whitening,
                R.drawable.devil_beauty_style_ruddy,
                R.drawable.devil_beauty_style_big_eye,
                R.drawable.devil_beauty_style_thin_face,
                R.drawable.devil_beauty_style_v_face,
                R.drawable.devil_beauty_style_chin,
                R.drawable.devil_beauty_style_short_face,
                R.drawable.devil_beauty_style_small_nose,
        };
        // Every item starts at 0, the slider's minimum.
        int size = itemNames.length;
        itemValues = new int[size];
        for (int i = 0; i < size; i ++) {
            itemValues[i] = 0;
        }
    }

    /**
     * Stores the value for the selected item, then finds the setting it belongs to by comparing
     * that item's display name with each string resource in turn. The first match decides the
     * field and type code, and a name matching none keeps the value without notifying. Smooth,
     * natural and hazy send styleIndex 0, 1 and 2 with type 1. Whitening sends 2, thin face 3, big
     * eye 4, ruddy 10, small nose 11, chin 12, v face 13 and short face 14. For example, with item
     * 5 selected, its value goes out as bigEye with type 4.
     */
    @Override
    public void applyValue(int value) {
        itemValues[selectedIndex3] = value;
        String selectedName = itemNames[selectedIndex3];
        if (selectedName.equals(ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_style_smooth))) {
            if (paramsListener != null) {
                BeautyParams beautyParams = new BeautyParams();
                beautyParams.styleLevel = value;
                beautyParams.styleIndex = 0;
                paramsListener.onParamChanged(beautyParams, 1);
            }
        } else if (selectedName.equals(ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_style_natural))) {
            if (paramsListener != null) {
                BeautyParams beautyParams = new BeautyParams();
                beautyParams.styleLevel = value;
                beautyParams.styleIndex = 1;
                paramsListener.onParamChanged(beautyParams, 1);
            }
        } else if (selectedName.equals(ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_style_hazy))) {
            if (paramsListener != null) {
                BeautyParams beautyParams = new BeautyParams();
                beautyParams.styleLevel = value;
                beautyParams.styleIndex = 2;
                paramsListener.onParamChanged(beautyParams, 1);
            }
        } else if (selectedName.equals(ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_beauty_whitening))) {
            if (paramsListener != null) {
                BeautyParams beautyParams = new BeautyParams();
                beautyParams.whitening = value;
                paramsListener.onParamChanged(beautyParams, 2);
            }
        } else if (selectedName.equals(ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_beauty_ruddy))) {
            if (paramsListener != null) {
                BeautyParams beautyParams = new BeautyParams();
                beautyParams.ruddy = value;
                paramsListener.onParamChanged(beautyParams, 10);
            }
        } else if (selectedName.equals(ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_beauty_big_eye))) {
            if (paramsListener != null) {
                BeautyParams beautyParams = new BeautyParams();
                beautyParams.bigEye = value;
                paramsListener.onParamChanged(beautyParams, 4);
            }
        } else if (selectedName.equals(ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_beauty_thin_face))) {
            if (paramsListener != null) {
                BeautyParams beautyParams = new BeautyParams();
                beautyParams.thinFace = value;
                paramsListener.onParamChanged(beautyParams, 3);
            }
        } else if (selectedName.equals(getResources().getString(R.string.beauty_setting_pannel_beauty_v_face))) {
            if (paramsListener != null) {
                BeautyParams beautyParams = new BeautyParams();
                beautyParams.vFace = value;
                paramsListener.onParamChanged(beautyParams, 13);
            }
        } else if (selectedName.equals(ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_beauty_chin))) {
            if (paramsListener != null) {
                BeautyParams beautyParams = new BeautyParams();
                beautyParams.chin = value;
                paramsListener.onParamChanged(beautyParams, 12);
            }
        } else if (selectedName.equals(ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_beauty_short_face))) {
            if (paramsListener != null) {
                BeautyParams beautyParams = new BeautyParams();
                beautyParams.shortFace = value;
                paramsListener.onParamChanged(beautyParams, 14);
            }
        } else if (selectedName.equals(ServiceRegistry.getAppEnvironment().getString(R.string.beauty_setting_pannel_beauty_small_nose))) {
            if (paramsListener != null) {
                BeautyParams beautyParams = new BeautyParams();
                beautyParams.smallNose = value;
                paramsListener.onParamChanged(beautyParams, 11);
            }
        }
    }

    /**
     * selectedIndex3 is set before the walk, so the progress callback fired from setPickerEffect
     * writes into the new item's slot. The chosen item's overlay is shown and selected, and the
     * others become invisible and deselected. Null children are skipped, and a child without an
     * overlay ends the walk.
     */
    @Override
    public void selectItem(int index) {
        this.selectedIndex3 = index;
        final int childCount = this.pickerContent.getChildCount();
        for (int i = 0; i < childCount; i ++) {
            View child = pickerContent.getChildAt(i);
            if (child == null) {
                continue;
            }
            View foreground = child.findViewById(R.id.foreground);
            if (foreground == null) {
                break;
            }
            if (i == index) {
                setPickerEffect(index);
                foreground.setVisibility(VISIBLE);
                foreground.setSelected(true);
            } else {
                foreground.setVisibility(INVISIBLE);
                foreground.setSelected(false);
            }
        }
    }

    @Override
    public String getPanelName() {
        return "美化";
    }

    /**
     * Touch start and stop need no handling, because values are applied on every progress change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
