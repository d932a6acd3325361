package com.welbelix.architecture.ui.page;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.kunminx.architecture.ui.page.DataBindingActivity;

import app.ui.toast.LongToastRunnable;
import app.ui.toast.ShortToastRunnable;

/**
 * Base of the app's data-binding pages: ViewModels scoped to the page or to the application, and
 * toasts that may be asked for from any thread.
 */
public abstract class BaseActivity extends DataBindingActivity {
    private ViewModelProvider activityProvider;
    private ViewModelProvider applicationProvider;
    private FrameLayout loadingProgress;

    protected <T extends ViewModel> T getActivityScopeViewModel(Class<T> modelClass) {
        if (activityProvider == null) {
            activityProvider = new ViewModelProvider(this);
        }
        return activityProvider.get(modelClass);
    }

    /** The Application must be a ViewModelStoreOwner; the ViewModels then outlive this page. */
    protected <T extends ViewModel> T getApplicationScopeViewModel(Class<T> modelClass) {
        if (applicationProvider == null) {
            Application application = getApplication();
            if (!(application instanceof ViewModelStoreOwner)) {
                throw new IllegalStateException("the Application must implement ViewModelStoreOwner");
            }
            applicationProvider = new ViewModelProvider((ViewModelStoreOwner) application,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(application));
        }
        return applicationProvider.get(modelClass);
    }

    /** A spinner over the whole window, until hideLoadingProgress; showing it twice shows one. */
    public void showLoadingProgress() {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        if (loadingProgress == null) {
            loadingProgress = new FrameLayout(this);
            loadingProgress.setClickable(true);
            ProgressBar spinner = new ProgressBar(this);
            loadingProgress.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
        if (loadingProgress.getParent() == null) {
            decor.addView(loadingProgress, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hideLoadingProgress() {
        if (loadingProgress != null && loadingProgress.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingProgress.getParent()).removeView(loadingProgress);
        }
    }

    public void showLongToast(String text) {
        runOnUiThread(new LongToastRunnable(this, text));
    }

    public void showShortToast(String text) {
        runOnUiThread(new ShortToastRunnable(this, text));
    }
}
