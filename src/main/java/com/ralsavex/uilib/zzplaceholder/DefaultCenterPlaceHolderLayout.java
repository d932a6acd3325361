/*
 * Provides a centered placeholder that shows text for loading, and an icon with text for the empty
 * and error states. The values come from a PlaceHolderConfig. onStateChanged changes views only
 * when the inherited inflated flag is true and a config exists; otherwise a state change is
 * ignored. Taps on the icon or text report the current state to the inherited callback.
 */
package com.ralsavex.uilib.zzplaceholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.placeholder.PlaceHolderConfig;

public class DefaultCenterPlaceHolderLayout extends IPlaceHolderLayout {
    public ImageView imageView;
    public TextView textView;
    /**
     * Stays null until it is set, or until setStateText or getDefaultPlaceHolderVo creates an
     * empty one.
     */
    public PlaceHolderConfig defaultPlaceHolderVo;

    @Override
    public void onStateChanged(State state) {

        // SUCCESS leaves every view untouched, so whatever was shown last stays in place.
        switch (state) {
            case LOADING:
                if (inflated) {
                    if (defaultPlaceHolderVo != null) {
                        imageView.setVisibility(View.GONE);
                        // Resource id 0 clears the drawable, so an earlier empty or error icon
                        // does not remain behind the hidden view.
                        imageView.setImageResource(0);

                        textView.setText(defaultPlaceHolderVo.loadingText);
                    }
                }

                break;
            case EMPTY:
                if (inflated) {
                    if (defaultPlaceHolderVo != null) {
                        imageView.setVisibility(View.VISIBLE);

                        imageView.setImageResource(defaultPlaceHolderVo.emptyIconResId);
                        textView.setText(defaultPlaceHolderVo.emptyText);
                    }
                }

                break;
            case ERROR:
                if (inflated) {
                    if (defaultPlaceHolderVo != null) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(defaultPlaceHolderVo.errorIconResId);
                        textView.setText(defaultPlaceHolderVo.errorText);
                    }
                }
                break;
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

        // Reports the current state only when isStateClickable is true and a callback is set. The
        // text view below does the same.
        imageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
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
        // A null state or empty text is ignored, and so is SUCCESS.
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
        return R.layout.layout_place_holder_default_center;
    }

    /**
     * 设置一些基本属性，如各状态的文案，空数据和加载失败的图片等
     */
    public void setDefaultPlaceHolderVo(PlaceHolderConfig defaultPlaceHolderVo) {
        // Only stores the config; the views change on the next onStateChanged.
        this.defaultPlaceHolderVo = defaultPlaceHolderVo;
    }

    public PlaceHolderConfig getDefaultPlaceHolderVo() {
        // Used only so that a config exists, which means the getter never returns null.
        setStateText(null, null);
        return defaultPlaceHolderVo;
    }

    public DefaultCenterPlaceHolderLayout(Context context) {
        super(context);
    }

    public DefaultCenterPlaceHolderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultCenterPlaceHolderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
