/*
 * Placeholder that plays a Lottie animation while loading and shows a static icon for the empty
 * and error states, with texts taken from a PlaceHolderLottieConfig. setStateText creates the
 * config when needed and stores non-empty texts per state. bindView caches the views and puts one
 * kind of click handler on the animation, the image and the text. onStateChanged resets the image
 * margin and switches between animation and icon. The window attach and detach callbacks restart
 * or stop the animation while loading.
 */
package com.ralsavex.uilib.zzplaceholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.base.device.Registry;
import app.placeholder.PlaceHolderLottieConfig;

/**
 * 使用 Lottie 实现动画形式的Loading展示
 */
public class LottiePlaceHolderLayout extends IPlaceHolderLayout {

  /**
   * 图标大小
   */
  public int imageSize = isInEditMode() ? 600 : Registry.densityUtil.dpToPx(200.0F);

  /**
   * 图片容器
   */
  public View imageLayout;

  /**
   * 占位布局整体容器
   */
  public View rootView;

  /**
   * 占位布局的配置
   */
  public PlaceHolderLottieConfig placeHolderVo;

  /**
   * 本地错误图标/空白图标
   */
  public ImageView imageView;
  /**
   * 动画
   */
  public LottieAnimationView animationView;
  /**
   * 文案
   */
  public TextView textView;

  public LottiePlaceHolderLayout(@NonNull Context context) {
    super(context);
  }

  public LottiePlaceHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public LottiePlaceHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_place_holder_lottie;
  }

  @Override
  public void bindView(View rootView) {
    this.rootView = rootView;
    // The image size is taken from the container's width, replacing the 600 or 200dp default. A
    // sizing constant such as MATCH_PARENT is copied as is.
    imageLayout = rootView.findViewById(R.id.imageLayout);
    if (imageLayout != null && imageLayout.getLayoutParams() != null) {
      imageSize = imageLayout.getLayoutParams().width;
    }
    imageView = rootView.findViewById(R.id.img);
    textView = rootView.findViewById(R.id.text);
    animationView = rootView.findViewById(R.id.animation);
    // Each handler reports the current state to callback only when that state is clickable, which
    // by default means ERROR alone.
    animationView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (isStateClickable() && callback != null) {
          callback.onStateChanged(state);
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (isStateClickable() && callback != null) {
          callback.onStateChanged(state);
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    textView.setOnClickListener(new View.OnClickListener() {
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
    // A null state or empty text only creates the config. Texts for FAILURE or SUCCESS are
    // ignored.
    if (this.placeHolderVo == null) {
      this.placeHolderVo = new PlaceHolderLottieConfig();
    }
    if (state != null && !TextUtils.isEmpty(text)) {
      if (state == State.LOADING) {
        this.placeHolderVo.loadingText = text;
        return;
      }
      if (state == State.EMPTY) {
        this.placeHolderVo.emptyText = text;
        return;
      }
      if (state == State.ERROR) {
        this.placeHolderVo.errorText = text;
        return;
      }
    }
  }


  /**
   * 获取空页面错误页面等默认视图可配置项
   */
  public PlaceHolderLottieConfig getLottiePlaceHolderVo() {
    // Passing nulls only ensures the config exists, so the returned config is never null.
    this.setStateText(null, null);
    return this.placeHolderVo;
  }

  /**
   * 配置您自需要的空视图错误页面等默认页面数据
   *
   * @param placeHolderVo 在此之前请获取一次（ {@link #getLottiePlaceHolderVo()}）并微调即可
   */
  public void setLottiePlaceHolderVo(PlaceHolderLottieConfig placeHolderVo) {
    // A null config is replaced by a fresh default on the next state change, because setInnerState
    // calls setStateText before onStateChanged.
    this.placeHolderVo = placeHolderVo;
  }

  /**
   * 根据布局当前状态调整展示
   */
  @Override
  public void onStateChanged(State newState) {
    if (newState != State.SUCCESS) {
      // rootView is set in bindView. The image container must sit in a ConstraintLayout for this
      // cast, and every non-success state resets its top margin to imageTopMargin.
      if (rootView != null) {
        FrameLayout layout = rootView.findViewById(R.id.imageLayout);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
        lp.topMargin = imageTopMargin;
        layout.setLayoutParams(lp);
      }
    }
    switch (newState) {
      case LOADING:
        // The icon is hidden and the configured loading animation restarts with the loading text.
        if (inflated) {
          animationView.setVisibility(VISIBLE);
          imageView.setVisibility(GONE);
          animationView.setAnimation(placeHolderVo.loadingAnimationPath);
          animationView.playAnimation();
          textView.setText(placeHolderVo.loadingText);
        }
        break;
      case EMPTY:
        if (inflated) {
          animationView.setVisibility(GONE);
          animationView.cancelAnimation();
          imageView.setVisibility(VISIBLE);
          imageView.setImageResource(placeHolderVo.emptyIconResId);
          // The icon container is forced square at imageSize. Its params are changed in place, so
          // requestLayout is needed to apply them.
          int size = imageSize;
          if (imageLayout != null && imageLayout.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = imageLayout.getLayoutParams();
            imageLayout.getLayoutParams().height = size;
            lp.width = size;
            imageLayout.requestLayout();
          }
          textView.setText(placeHolderVo.emptyText);
        }
        break;
      case ERROR:
        // Same steps as EMPTY, but with the error icon and error text.
        if (inflated) {
          animationView.setVisibility(GONE);
          animationView.cancelAnimation();
          imageView.setVisibility(VISIBLE);
          imageView.setImageResource(placeHolderVo.errorIconResId);
          int size = imageSize;
          if (imageLayout != null && imageLayout.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = imageLayout.getLayoutParams();
            imageLayout.getLayoutParams().height = size;
            lp.width = size;
            imageLayout.requestLayout();
          }
          textView.setText(placeHolderVo.errorText);
        }
        break;
      case SUCCESS:
        if (inflated) {
          // Only stops the animation. Hiding the placeholder is done by setInnerState.
          animationView.cancelAnimation();
        }
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Resumes the loading animation when the view is reattached, for example when it is put back
    // into contentParent. Reaching LOADING through setInnerState inflates the placeholder first,
    // so animationView is bound.
    if (state == State.LOADING) {
      animationView.playAnimation();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the loading animation on detach. onAttachedToWindow starts it again.
    if (state == State.LOADING) {
      animationView.cancelAnimation();
    }
  }
}
