/*
 * Static data-binding adapters that turn layout attributes into view calls. They cover visibility,
 * image resources, selection, ViewPager position, adapter and offscreen limit, status-bar padding
 * or margin, debounced clicks, a store label, a long-press listener and text colour. Each method
 * stands alone and none share state. The binding library calls them with the bound value.
 */
package com.ralsavex.module.pelvavan.common.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ClickUtils;

import app.pelvavan.ui.ClipLongClickListener;

/**
 * <p>说明： binding公共BindingAdapter
 */
public class CommonBindingAdapter {
    @BindingAdapter(requireAll = false, value = "visible")
    public static void visible(View view, boolean visible) {
        // false gives GONE, so the view takes no layout space; inVisible below uses INVISIBLE,
        // which keeps the space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter(requireAll = false, value = "inVisible")
    public static void inVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @BindingAdapter(requireAll = false, value = "imageRes")
    public static void setImageRes(ImageView view, int imageRes) {
        view.setImageResource(imageRes);
    }

    @BindingAdapter(requireAll = false, value = {"showDrawable", "drawableShowed"})
    public static void showDrawable(ImageView view, boolean isShow, int drawableShowed) {
        // When hidden it sets the transparent colour resource instead of clearing the image. With
        // requireAll false, an unset drawableShowed arrives as 0.
        view.setImageResource(isShow ? drawableShowed : android.R.color.transparent);
    }

    @BindingAdapter(requireAll = false, value = "selected")
    public static void selected(View view, boolean selected) {
        view.setSelected(selected);
    }

    @BindingAdapter("currentItem")
    public static void setCurrentItem(ViewPager viewPager, int currentItem) {
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * This shares its name with the adapter method below; the two are overloads told apart by
     * parameter type and bound to different attributes.
     */
    @BindingAdapter("viewPagerOffsetLimit")
    public static void setViewPagerAdapter(ViewPager viewPager, int offsetLimit) {
        viewPager.setOffscreenPageLimit(offsetLimit);
    }

    @BindingAdapter("viewPagerAdapter")
    public static void setViewPagerAdapter(ViewPager viewPager, PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        // Sets the offscreen limit to 3 on every adapter bind, replacing any value applied earlier
        // through viewPagerOffsetLimit.
        viewPager.setOffscreenPageLimit(3);
    }

    @BindingAdapter(requireAll = false, value = "belowStatus")
    public static void belowStatus(ViewGroup view, boolean isBelow) {
        if (isBelow) {
            int statusBarHeight = BarUtils.getStatusBarHeight();
            // Only the top padding changes and the other sides are kept. The false branch sets top
            // padding to 0, so any top padding from the layout is lost.
            view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
        } else {
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    @BindingAdapter(requireAll = false, value = "marginTopStatusHeight")
    public static void marginTopStatusHeight(ViewGroup view, boolean isBelow) {
        if (isBelow) {
            int statusBarHeight = BarUtils.getStatusBarHeight();
            // The cast needs the parent to supply MarginLayoutParams. The height is added rather
            // than assigned, so each call with true grows the margin again. false leaves the
            // margin unchanged.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin += statusBarHeight;
            view.setLayoutParams(params);
        }
    }

    @BindingAdapter(requireAll = false, value = "onClickWithDebouncing")
    public static void onClickWithDebouncing(View view,
                                             View.OnClickListener onClickListener) {
        // The listener is wrapped so repeated clicks within the debounce window are ignored.
        ClickUtils.applySingleDebouncing(view, onClickListener);
    }

    @BindingAdapter("setChannel")
    public static void setChannel(TextView textView,String result) {
            // Only "1" and "2" show the label: "1" gives the first store name and "2" the second.
            // null or any other value hides the view.
            if(!"1".equals(result) && !"2".equals(result)){
                textView.setVisibility(View.GONE);
                return;
            }
            textView.setVisibility(View.VISIBLE);
        if ("1".equals(result)) {
            textView.setText("甲商城");
        }else {
            textView.setText("乙商城");
        }
    }

    @BindingAdapter("onLongClick")
    public static void onLongClick(View view,String item) {
        // A null view or item leaves any existing long-click listener in place.
        if(view!=null && item!=null){
            view.setOnLongClickListener(new ClipLongClickListener(view,item));
        }
    }

    @BindingAdapter(requireAll = false, value = "textColor")
    public static void setTextColor(TextView textView, int textColor) {
        // textColor is a colour resource id, resolved through the view's context, not a packed
        // colour value.
        textView.setTextColor(textView.getContext().getColor(textColor));
    }

}
