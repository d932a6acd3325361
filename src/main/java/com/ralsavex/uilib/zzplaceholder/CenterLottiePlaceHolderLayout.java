/*
 * Provides a centered placeholder that plays a Lottie animation while loading and shows an icon
 * for the empty and error states. The text, icon ids and animation path come from a
 * PlaceHolderLottieConfig. It uses the inherited inflated, state and callback members: views are
 * changed only when inflated is true, and taps report the current state to callback. bindView must
 * run before the attach and detach hooks, which use animationView. The loading animation is
 * started on attach and cancelled on detach.
 */
package com.ralsavex.uilib.zzplaceholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.placeholder.PlaceHolderLottieConfig;

public class CenterLottiePlaceHolderLayout extends IPlaceHolderLayout {
    public View rootView;
    public LottieAnimationView animationView;
    public ImageView imageView;
    public TextView textView;
    /**
     * Stays null until setLottiePlaceHolderVo is called, or until setStateText or
     * getLottiePlaceHolderVo creates an empty one.
     */
    public PlaceHolderLottieConfig lottiePlaceHolderVo;

    @Override
    public void onStateChanged(State state) {

        // Before inflation every case does nothing. After inflation the config must not be null
        // for LOADING, EMPTY or ERROR, because it is read without a check.
        switch (state) {
            case LOADING:
                if (inflated) {
                    animationView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);

                    // Loads the animation from its path each time LOADING is entered, then plays
                    // it.
                    animationView.setAnimation(lottiePlaceHolderVo.loadingAnimationPath);
                    animationView.playAnimation();

                    textView.setText(lottiePlaceHolderVo.loadingText);
                }

                break;
            case EMPTY:
                if (inflated) {
                    animationView.setVisibility(View.GONE);
                    // Cancels as well as hides, so a hidden animation does not keep playing.
                    animationView.cancelAnimation();
                    imageView.setVisibility(View.VISIBLE);

                    imageView.setImageResource(lottiePlaceHolderVo.emptyIconResId);

                    textView.setText(lottiePlaceHolderVo.emptyText);
                }

                break;
            case ERROR:
                if (inflated) {
                    animationView.setVisibility(View.GONE);
                    animationView.cancelAnimation();
                    imageView.setVisibility(View.VISIBLE);

                    imageView.setImageResource(lottiePlaceHolderVo.errorIconResId);
                    textView.setText(lottiePlaceHolderVo.errorText);
                }
                break;
            // SUCCESS only stops the animation and leaves the visibility and text as they were.
            case SUCCESS:
                if (inflated) {
                    animationView.cancelAnimation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void bindView(View rootView) {
        this.rootView = rootView;
        imageView = (ImageView) rootView.findViewById(R.id.img);
        textView = (TextView) rootView.findViewById(R.id.text);
        animationView = (LottieAnimationView) rootView.findViewById(R.id.animation);

        // All three views handle taps the same way. Each reports the state current at the time of
        // the tap, and only when isStateClickable allows it and a callback is set.
        animationView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                if (isStateClickable() && callback != null) {
                    callback.onStateChanged(state);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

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
        // Creates a config on demand so that text can be set before one is supplied. A later
        // setLottiePlaceHolderVo call replaces it, and any text set here is lost.
        if (lottiePlaceHolderVo == null) {
            lottiePlaceHolderVo = new PlaceHolderLottieConfig();
        }
        // A null state or a null or empty text changes nothing. SUCCESS has no text field, so it
        // is ignored.
        if (state != null && !TextUtils.isEmpty(text)) {
            if (state == State.LOADING) {
                lottiePlaceHolderVo.loadingText = text;
            } else if (state == State.EMPTY) {
                lottiePlaceHolderVo.emptyText = text;
            } else if (state == State.ERROR) {
                lottiePlaceHolderVo.errorText = text;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_place_holder_lottie_center;
    }

    public PlaceHolderLottieConfig getLottiePlaceHolderVo() {
        // Calling it with null arguments only makes sure a config exists, so this getter never
        // returns null.
        setStateText(null, null);
        return lottiePlaceHolderVo;
    }

    public CenterLottiePlaceHolderLayout(@NonNull Context context) {
        super(context);
    }

    public CenterLottiePlaceHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterLottiePlaceHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the loading animation again when the view is attached once more.
        if (state == State.LOADING) {
            animationView.playAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with onAttachedToWindow so that the animation does not run while the view is
        // detached.
        if (state == State.LOADING) {
            animationView.cancelAnimation();
        }
    }

    /**
     * 设置一些基本属性，如各状态的文案、图片和加载动画等
     */
    public void setLottiePlaceHolderVo(PlaceHolderLottieConfig lottiePlaceHolderVo) {
        // Does not refresh the views; the new values appear on the next onStateChanged.
        this.lottiePlaceHolderVo = lottiePlaceHolderVo;
    }
}
