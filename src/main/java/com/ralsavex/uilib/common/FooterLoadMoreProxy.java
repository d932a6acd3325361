/*
 * Shows one footer view at a time for a list's load-more states (loading, no more data, load
 * error, and an empty state) inside a single container that the host receives as a footer.
 * showState creates the container and attaches it once. It then creates the target state's layout
 * on first use, replays any queued actions, notifies the listener and swaps the container's child.
 * Each StateSlot keeps its created view for reuse. It also queues calls such as
 * setStateBackgroundColor that arrive before that view exists, so those calls may come before or
 * after showState.
 */
package com.ralsavex.uilib.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

import ui.host.ViewHost;

/**
 * 此代理类负责外层View控制其“加载更多”组件的加载状态、显示和变换。
 * - 容器在首次切换状态时加入界面view树，之后不再移除。
 * - 如果之前的状态和新的状态没有变化，则不触发任何改变。
 * - 支持外部通过 listener 在状态视图创建时进行扩展处理。
 */
public class FooterLoadMoreProxy {
    public static final int LAYOUT_LOADING_MORE = R.layout.uilib_layout_loading_more;
    public static final int LAYOUT_NO_MORE_DATA = R.layout.uilib_no_more_data_single_text;
    public static final int LAYOUT_LOAD_ERROR = R.layout.uilib_load_more_error_with_single_text;

    public ViewCreatedListener listener;

    @Retention(RetentionPolicy.SOURCE)
    public @interface uiStatus {
    }

    /**
     * View容器，用于放置各状态的视图。
     */
    public ViewGroup container;

    /**
     * 容器是否已加入宿主视图。
     */
    public boolean containerAttached = false;

    /**
     * 当前状态机状态
     */
    public @uiStatus int currentState = -1;

    public ViewHost host;

    /**
     * Indexed by state value: 0 is loading more, 1 is no more data, 2 is load error, and 3 has
     * layout 0, so showing it creates nothing and just empties the container. Any other index
     * throws ArrayIndexOutOfBoundsException here and in setStateBackgroundColor.
     */
    public StateSlot states[] = new StateSlot[]{
            new StateSlot(LAYOUT_LOADING_MORE),
            new StateSlot(LAYOUT_NO_MORE_DATA),
            new StateSlot(LAYOUT_LOAD_ERROR),
            new StateSlot(0)
    };

    public FooterLoadMoreProxy(@NotNull ViewHost host) {
        this.host = host;
    }

    /**
     * 设置指定状态的背景颜色。
     *
     * @param status          指定状态
     * @param backgroundColor 背景颜色
     */
    public void setStateBackgroundColor(@uiStatus int status, @ColorInt int backgroundColor) {
        StateSlot targetState = states[status];
        if (targetState.view != null) {
            targetState.view.setBackgroundColor(backgroundColor);
        } else {
            // The queued lambda calls this method again, and by then showState has stored the
            // view, so it takes the first branch and paints it. For example,
            // setStateBackgroundColor(2, red) made before any error is shown runs when
            // showState(2) first creates slot 2's view.
            targetState.pendingActions.add(() -> setStateBackgroundColor(status, backgroundColor));
        }
    }

    /**
     * 触发界面状态将所有视图切换到指定状态并显示视图。
     * 状态视图首次创建时将回调监听器，监听器可以进行扩展的工作。
     *
     * @param toState 目标状态
     */
    public void showState(@uiStatus int toState) {
        // currentState starts at -1, so the first call always goes on. Asking for the current
        // state again returns before touching the container, the listener or the queues.
        if (currentState == toState) {
            // 如果要切换到的新状态是当前状态，不做任何事情
            return;
        }

        if (container == null) {
            // container初始化
            container = (ViewGroup) LayoutInflater.from(host.getContext()).inflate(R.layout.uilib_layout_loading_more_contianer, host.getView(), false);
        }

        if (!containerAttached) {
            // 根视图处理
            host.addFooterView(container);
            containerAttached = true;
        }

        StateSlot targetState = states[toState];

        View targetView = targetState.view;
        if (targetView == null) {
            // View尚未初始化
            int layout = targetState.layoutRes;
            if (layout != 0) {
                // 标记可渲染的进行初始化。
                targetView = LayoutInflater.from(host.getContext()).inflate(targetState.layoutRes, container, false);
                // The view is stored before the queue is drained, so the replayed
                // setStateBackgroundColor calls find it and do not queue themselves again.
                targetState.view = targetView;
                // 执行所有需要延后初始化的部分事件。
                while (!targetState.pendingActions.isEmpty()) {
                    Runnable action = targetState.pendingActions.poll();
                    if (action != null) {
                        action.run();
                    }
                }
                // 执行监听器的处理。
                if (this.listener != null) {
                    listener.onViewCreated(toState, targetView);
                }
            }
        }

        // Clearing first keeps at most one state view in the container; cached views are detached
        // here and later added back without being created again.
        container.removeAllViews();
        if (targetView != null) {
            container.addView(targetView);
        }

        currentState = toState;
    }

    /**
     * Holds one state's view once it is created, the actions waiting for that view, and the layout
     * to create, where 0 means the state has no view.
     */
    public class StateSlot {
        public View view;
        public LinkedList<Runnable> pendingActions = new LinkedList<>();
        public @LayoutRes final int layoutRes;

        public StateSlot(int layoutRes) {
            this.layoutRes = layoutRes;
        }
    }

    public void setViewCreatedListener(ViewCreatedListener listener) {
        this.listener = listener;
    }

    /**
     * 组件view创建回调监听器
     */
    public interface ViewCreatedListener {

        /**
         * View创建事件回调
         *
         * @param state 视图对应的状态。
         * @param view  创建好的视图。
         */
        void onViewCreated(@uiStatus int state, View view);
    }
}
