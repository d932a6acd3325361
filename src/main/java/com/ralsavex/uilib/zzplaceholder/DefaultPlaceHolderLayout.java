/*
 * Provides a full placeholder layout for loading, empty and error states. It shows text, an
 * optional icon and a background color from a PlaceHolderConfig. Every state except SUCCESS first
 * applies the inherited imageTopMargin to the icon, and does so before checking inflated. After
 * that, views are changed only when inflated is true and a config exists. Taps on the icon or text
 * report the current state to the inherited callback.
 */
package com.ralsavex.uilib.zzplaceholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.placeholder.PlaceHolderConfig;

public class DefaultPlaceHolderLayout extends IPlaceHolderLayout {
    public ImageView imageView;
    public TextView textView;
    public LinearLayout containerLayout;
    /**
     * Stays null until it is set, or until setStateText or getDefaultPlaceHolderVo creates an
     * empty one.
     */
    public PlaceHolderConfig defaultPlaceHolderVo;

    @Override
    public void onStateChanged(State state) {
        // Runs even when the view is not inflated, so imageView must already be bound. The cast
        // also requires imageView's parent to be a LinearLayout. Setting the params again makes
        // the new margin take effect.
        if (state != State.SUCCESS) {
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            lp1.topMargin = imageTopMargin;
            imageView.setLayoutParams(lp1);
        }
        switch (state) {
            case LOADING:
                if (inflated) {
                    if (defaultPlaceHolderVo != null) {
                        imageView.setVisibility(View.GONE);
                        imageView.setImageResource(0);

                        textView.setText(defaultPlaceHolderVo.loadingText);

                        // All three states use the same backgroundColor from the config.
                        containerLayout.setBackgroundColor(defaultPlaceHolderVo.backgroundColor);
                    }
                }

                break;
            case EMPTY:
                if (inflated) {
                    if (defaultPlaceHolderVo != null) {
                        imageView.setVisibility(View.VISIBLE);

                        imageView.setImageResource(defaultPlaceHolderVo.emptyIconResId);
                        // The empty icon and text replace whatever LOADING or ERROR showed before.
                        textView.setText(defaultPlaceHolderVo.emptyText);
                        containerLayout.setBackgroundColor(defaultPlaceHolderVo.backgroundColor);
                    }
                }

                break;
            case ERROR:
                if (inflated) {
                    if (defaultPlaceHolderVo != null) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(defaultPlaceHolderVo.errorIconResId);
                        textView.setText(defaultPlaceHolderVo.errorText);


                        containerLayout.setBackgroundColor(defaultPlaceHolderVo.backgroundColor);
                    }
                }
                break;
            // SUCCESS leaves the margin, the views and the background unchanged.
            case SUCCESS:
                break;
            default:
                break;
        }
    }

    @Override
    public void bindView(View rootView) {
        imageView = (ImageView) rootView.findViewById(R.id.img);
        textView = (TextView) rootView.findViewById(R.id.text);
        // The view with id place_holder must be a LinearLayout, otherwise this cast throws.
        containerLayout = (LinearLayout) rootView.findViewById(R.id.place_holder);

        imageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                // Reports the current state only when isStateClickable is true and a callback is
                // set. The text view below does the same.
                if (isStateClickable() && callback != null) {
                    callback.onStateChanged(state);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        textView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                if (isStateClickable() && callback != null) {
                    callback.onStateChanged(state);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void setStateText(State state, String text) {
        // Creates a config on demand. A later setDefaultPlaceHolderVo call replaces it along with
        // any text stored here.
        if (defaultPlaceHolderVo == null) {
            defaultPlaceHolderVo = new PlaceHolderConfig();
        }
        // A null state, empty text or SUCCESS leaves the config as it is.
        if (state != null && !TextUtils.isEmpty(text)) {
            if (state == State.LOADING) {
                defaultPlaceHolderVo.loadingText = text;
            } else if (state == State.EMPTY) {
                defaultPlaceHolderVo.emptyText = text;
            } else if (state == State.ERROR) {
                defaultPlaceHolderVo.errorText = text;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_place_holder_default;
    }

    /**
     * 设置一些基本属性，如背景色，各状态的文案，空数据和加载失败的图片等
     */
    public void setDefaultPlaceHolderVo(PlaceHolderConfig defaultPlaceHolderVo) {
        // Only stores the config. The new background, icons and text appear on the next
        // onStateChanged.
        this.defaultPlaceHolderVo = defaultPlaceHolderVo;
    }

    public PlaceHolderConfig getDefaultPlaceHolderVo() {
        // Used only so that a config exists, which means the getter never returns null.
        setStateText(null, null);
        return defaultPlaceHolderVo;
    }

    public DefaultPlaceHolderLayout(@NonNull Context context) {
        super(context);
    }

    public DefaultPlaceHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultPlaceHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
