/*
 * Swaps between a content view and a placeholder view inflated by a subclass, driven by a State.
 * The show methods, setState and setContentView all go through setInnerState. That method records
 * the state and calls setStateText with null text. It moves views only when the state crosses
 * between SUCCESS and non-SUCCESS, then always calls onStateChanged. The placeholder is inflated
 * on the first non-success state through getLayoutId and bindView. If contentParent is set, this
 * layout swaps itself in and out of that parent at contentIndex. Otherwise contentView stays a
 * child here.
 */
package com.ralsavex.uilib.zzplaceholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.device.Registry;
import app.placeholder.PlaceHolderClickListener;
import app.placeholder.PlaceHolderStateListener;

/**
 * 基础布局，所有占位布局的基类
 */
public abstract class IPlaceHolderLayout extends FrameLayout {


  public abstract int getLayoutId();

  public abstract void bindView(View view);

  public abstract void setStateText(IPlaceHolderLayout.State state, String text);

  public static int imageTopMargin;

  public static int textTopMargin;

  static{
    // Both margins are converted from dp once, at class load, and shared by every instance.
    // Registry.densityUtil must therefore be ready before this class is first used.
    imageTopMargin = Registry.densityUtil.dpToPx(77.0F);
    textTopMargin = Registry.densityUtil.dpToPx(30.0F);
  }


  /**
   * 占位布局的特定状态
   * 加载中、空、失败、成功状态切换，只有成功状态下显示 contentView，其他状态下显示占位布局
   */
  public enum State{
    /**
     * 加载中
     */
    LOADING,
    /**
     * 空数据
     */
    EMPTY,
    /**
     * 失败时场景异常
     */
    FAILURE,
    /**
     * 拉取失败场景
     */
    ERROR,
    /**
     * 成功
     */
    SUCCESS;
  }

  /**
   * 当前状态
   */
  public State state = State.SUCCESS;
  /**
   * lastState is null until the first setInnerState call. That makes the first call run the full
   * view-switching path, even when the state stays SUCCESS.
   */
  public State lastState = null;

  /**
   * 可以响应点击事件的状态
   */
  public State[] availableStatesForClick = {State.ERROR};

  /**
   * 占位布局本身
   */
  public View placeHolderView;

  /**
   * SUCCESS 状态时候显示的内容，默认为null，只有在设置 contentView 后才启用该功能，设置方式参见：{@link #setContentView(View)}
   */
  public View contentView;

  /**
   * contentView 的父容器
   */
  public ViewGroup contentParent;

  /**
   * 占位布局的背景色
   */
  public int placeHolderBackgroundColor = 0;

  /**
   * contentView 如果有父容器 contentParent ，在占位布局显示时移除，在占位布局消失时添加到父容器，维持父容器中的对放置的 contentView 的相对位置关系，此项记录了 contentView 添加到父容器后的下标
   */
  public int contentIndex;

  /**
   * 占位布局添加到contentParent中的布局参数
   */
  public ViewGroup.LayoutParams contentLayoutParams;

  /**
   * inflated is set true right after the placeholder is inflated and bound, and it is never
   * cleared here. Subclasses test it before touching views found in bindView.
   */
  public boolean inflated;

  /**
   * 占位布局操作+状态监听器
   */
  public PlaceHolderStateListener callback;

  /**
   * The array must not be null, because isStateClickable iterates over it.
   */
  public void setAvailableStateForClick(State[] availableStatesForClick) {
    this.availableStatesForClick = availableStatesForClick;
  }

  /**
   * 按钮点击是否有效，根据当前布局状态判断
   */
  public boolean isStateClickable() {
    for (int i = 0; i < availableStatesForClick.length; i++) {
      State s = availableStatesForClick[i];
      if (state == s) {
        return true;
      }
    }
    return false;
  }


  public IPlaceHolderLayout(@NonNull Context context) {
    super(context);
  }

  public IPlaceHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public IPlaceHolderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  /**
   * 从父容器中移除指定View
   *
   * @param view 要移除的View
   */
  public final void removeFromParent(View view) {
    if (view == null || view.getParent() == null) {
      return;
    }
    ViewGroup contentViewParent = (ViewGroup) view.getParent();
    contentViewParent.removeView(view);
  }

  /**
   * 设置状态，可以处理一些特殊情况
   */
  private void setInnerState(State newState) {
    this.state = newState;
    // Text is passed as null, so implementations must accept that. This lets them prepare their
    // text config before onStateChanged reads it.
    setStateText(newState, null);
    // Views move only when the state crosses the SUCCESS boundary. LOADING to ERROR just
    // re-renders through onStateChanged, while ERROR to SUCCESS goes on to swap content and
    // placeholder.
    if (this.lastState != null && (this.lastState == State.SUCCESS) == (this.state == State.SUCCESS)) {
      //前后两次同为成功或同为非成功状态，无需切换布局
      onStateChanged(newState);
      lastState = state;
      return;
    }
    if (this.state == State.SUCCESS) {
      //占位布局消失
      if (contentView != null) {
        removeFromParent(contentView);
        contentView.setVisibility(View.VISIBLE);
        // With contentParent, this layout leaves that parent and contentView goes back to
        // contentIndex with contentLayoutParams. Without it, contentView stays a child here and
        // the placeholder is removed.
        if (contentParent != null) {
          removeFromParent(this);
          contentParent.addView(contentView, contentIndex, contentLayoutParams);
        } else {
          addView(contentView);
          if (placeHolderView != null) {
            removeFromParent(placeHolderView);
          }
        }
      } else if (placeHolderView != null) {
        removeFromParent(placeHolderView);
      }
      if (placeHolderView != null)
        placeHolderView.setVisibility(GONE);


    } else {
      //占位布局显示
      if (placeHolderView == null) {
        // The placeholder is inflated with this as parent only for its layout params. The stored
        // background color is applied, so a color set before inflation still takes effect.
        placeHolderView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        addView(placeHolderView);
        placeHolderView.setBackgroundColor(this.placeHolderBackgroundColor);
        bindView(placeHolderView);
        inflated = true;
        placeHolderView.setOnClickListener(new PlaceHolderClickListener(this));
      }
      if (contentView != null) {
        // contentView is kept inside this layout, hidden. With contentParent, this layout takes
        // its slot at contentIndex. Otherwise the placeholder is re-added as the last child so it
        // draws above the content.
        removeFromParent(contentView);
        addView(contentView);
        //将contentView移动到当前布局容器
        contentView.setVisibility(GONE);
        //有父容器时把自身添加到父容器，否则把占位布局重新添加到当前布局容器
        if (contentParent != null) {
          removeFromParent(this);
          contentParent.addView(this, contentIndex, contentLayoutParams);
        } else {
          if (placeHolderView != null) {
            removeFromParent(placeHolderView);
            addView(placeHolderView);
          }
        }

      } else {
        if (placeHolderView != null) {
          removeFromParent(placeHolderView);
          addView(placeHolderView);
        }

      }
      if (placeHolderView != null)
        placeHolderView.setVisibility(VISIBLE);
    }

    // Subclasses render only after the views are in place. lastState is updated last, so the next
    // call compares against this state.
    onStateChanged(newState);
    lastState = state;
  }

  public abstract void onStateChanged(State newState);

  /**
   * 获取当前布局状态
   */
  public State getState() {
    return this.state;
  }

  public void showLoading() {
    setInnerState(State.LOADING);
  }

  public void showEmpty() {
    setInnerState(IPlaceHolderLayout.State.EMPTY);
  }

  public void showError() {
    setInnerState(IPlaceHolderLayout.State.ERROR);
  }

  public void showSuccess() {
    setInnerState(IPlaceHolderLayout.State.SUCCESS);
  }

  /**
   * 设置内容布局，联合已经确定好的contentParent共同完成占位页面切换
   */
  public void setContentView(View contentView) {
    this.contentView = contentView;
    // contentParent must be set before this call. Without it, contentView becomes a child of this
    // layout, which is sized MATCH_PARENT, and the SUCCESS switch then shows it.
    if (contentParent == null && contentView != null) {
      addView(contentView);
      setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    setInnerState(State.SUCCESS);
  }


  public void setPlaceHolderBackgroundColor(int color) {
    if (this.placeHolderView != null) {
      this.placeHolderView.setBackgroundColor(color);
    }
    this.placeHolderBackgroundColor = color;
  }

  public void setPlaceHolderCallback(PlaceHolderStateListener callback) {
    this.callback = callback;
  }


  /**
   * 修改状态
   */
  @Deprecated
  public void setState(State state) {
    // Unlike the show methods, this accepts any state, including FAILURE, which has no show method
    // of its own.
    setInnerState(state);
  }


}
