/*
 * A pull-to-refresh header drives a RefreshLoading view through the pull lifecycle callbacks.
 * During the pull it spreads the side circles in proportion to the pull fraction and shows a
 * prompt text taken in turn from a shared provider. Release, refresh and reset update the text and
 * switch the loader between status 2 (running) and status 1 (stopped). The static fields lastText
 * and attachedHash are shared by all instances of this class.
 */
package com.ralsavex.uilib.pulltorefresh;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;

import app.core.impl.ServiceRegistry;
import app.ptr.PtrPromptTextProvider;
import app.util3.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ZZPullToRefreshLayout extends LoadingLayout {

    protected ZZPullToRefreshLayout() {
        super(null, null, null, null);
    }

    @Override
    public int getDefaultDrawableResId() {
        return R.drawable.ic_user_default;
    }

    @Override
    public void onRefreshComplete() {
        // Only calls the availability helper; completing a refresh changes nothing in the header
        // here.
        AppUtils.isAvailable();
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
    }

    @Override
    public void onPull(float scaleOfLayout) {
        // With maxDistance 60, a pull fraction of 0.5 puts each side circle 30 px from the centre;
        // fractions above 1 are clamped to maxDistance.
        if (scaleOfLayout <= 1) {
            AppUtils.isAvailable();
            refreshLoading.setRightMoveDistance(scaleOfLayout * refreshLoading.getMaxDistance());
            refreshLoading.setLeftMoveDistance(scaleOfLayout * refreshLoading.getMaxDistance());
        } else {
            refreshLoading.setRightMoveDistance(refreshLoading.getMaxDistance());
            refreshLoading.setLeftMoveDistance(refreshLoading.getMaxDistance());
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPullToRefresh() {
        AppUtils.isAvailable();
        // The text is skipped once when coming back from the release state, so the prompt does not
        // advance when the finger moves back up.
        if (!released) {
            // Double-checked lazy creation of the shared provider singleton, guarded by a lock on
            // its class.
            if (PtrPromptTextProvider.INSTANCE == null) {
                synchronized (PtrPromptTextProvider.class) {
                    if (PtrPromptTextProvider.INSTANCE == null) {
                        PtrPromptTextProvider.INSTANCE = new PtrPromptTextProvider();
                    }
                }
            }
            PtrPromptTextProvider provider = PtrPromptTextProvider.INSTANCE;
            String[] promptTexts = provider.promptTexts;
            String text;
            if (ServiceRegistry.getCollectionHelper().isEmptyArray(promptTexts)) {
                text = null;
            } else {
                // 轮流取出提示文案
                provider.promptPosition = provider.promptPosition % promptTexts.length;
                text = promptTexts[provider.promptPosition++];
            }
            // lastText is static, so the chosen prompt is reused by the release and refreshing
            // callbacks of every instance.
            lastText = text;
            if (lastText == null) {
                headerText.setText(R.string.ptr_pull_down_to_refresh);
            } else {
                headerText.setText(lastText);
            }
        }
        if (released) {
            released = false;
        }
    }

    @Override
    public void onRefreshing() {
        released = false;
        AppUtils.isAvailable();

        if (getShowType() == 2) {
            if (lastText != null) {
                headerText.setText(lastText);
            }
        }

        // Running must be set before status 2 so the end listener of the return animation keeps
        // chaining into status 4.
        refreshLoading.setRunnable(true);
        refreshLoading.setStatus(2);
    }

    @Override
    public void onReleaseToRefresh() {
        released = true;
        AppUtils.isAvailable();
        if (lastText == null) {
            headerText.setText(R.string.ptr_release_to_refresh);
        } else {
            headerText.setText(lastText);
        }
    }

    @Override
    public void onReset() {
        AppUtils.isAvailable();
        // Stopping first clears the running animation, then status 1 zeroes both offsets for the
        // next pull.
        refreshLoading.setRunnable(false);
        refreshLoading.setStatus(1);

        if (pendingFlag == null) {
            pendingFlag = new AtomicBoolean(false);
        }
    }

    /**
     * Holds the hashCode of the single instance with show type 1 and PULL_FROM_START mode that
     * claimed it on attach; 0 means no instance holds it.
     */
    public static int attachedHash = 0;
    public static String lastText;
    public AtomicBoolean pendingFlag;
    public boolean released = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        int flag = 0;
        if (getShowType() == 1) {
            if (attachedHash == 0) {
                if (mode != null && PullToRefreshBase.Mode.PULL_FROM_START == mode) {
                    flag = 1;
                    attachedHash = hashCode();
                }
            }
        }

        String text = "ZZPullToRefreshLayout -> onAttachedToWindow " + flag + " " + this;
        AppUtils.isAvailable();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        int flag = 0;
        if (getShowType() == 1) {
            // Only the instance that claimed attachedHash releases it, so detaching another
            // instance leaves it set.
            if (hashCode() == attachedHash) {
                attachedHash = 0;
                flag = 1;
            }
        }

        String text = "ZZPullToRefreshLayout -> onDetachedFromWindow " + flag + " " + this;
        AppUtils.isAvailable();
    }
}
