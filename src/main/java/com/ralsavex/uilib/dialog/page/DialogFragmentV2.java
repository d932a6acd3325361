/*
 * A DialogFragment base that shows a view built by a DialogPresenter inside one of several
 * positioned containers of an inflated full-window layout, chosen by showType. onCreateView
 * inflates the layout, pads it for the navigation bar, hides the keyboard and hands the chosen
 * container to showInGroup, which attaches the presenter's view and plays mask and content enter
 * animations through a DialogWindowView. Every lifecycle callback is forwarded to the module when
 * it implements FragmentLifecycle. close and close2 mark the dialog closed, and onDestroy reports
 * the static destroyCode to the module and then resets it. The public fields must be set before
 * the fragment's views are created, because onCreateView and onViewCreated read them.
 */
package com.ralsavex.uilib.dialog.page;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.uilib.dialog.CoreDialog;
import com.ralsavex.uilib.dialog.R;
import com.ralsavex.uilib.dialog.ZZDialogFrameLayout;
import com.ralsavex.uilib.manager.PopupWindowManager;

import app.base.device.DeviceResources;
import app.base.device.Registry;
import app.base.device.StatusBarUtil;
import app.base.common.util.dialog.state.DialogFlags;
import h.d0.v.dialog.DialogHost;
import h.d0.v.dialog.animation.AnimationStateListener;
import h.d0.v.dialog.animation.DialogWindowView;
import h.d0.v.dialog.animation.SimpleDialogView;
import app.base.ui.dialog.config.DialogAnimDefaults;
import app.base.ui.dialog.host.DialogFragmentHost;
import app.base.ui.dialog.host.DialogListener;
import dialog.view.DialogPresenter;
import dialog.view.FragmentLifecycle;
import app.popup.PopupMessage;
import app.util3.AppUtils;

import java.util.List;

/**
 * 封装成弹窗基类
 */
@NBSInstrumented
public class DialogFragmentV2 extends DialogFragment implements DialogFragmentHost, DialogHost, DialogListener {

    /**
     * Picks the container in onCreateView: 0 middle, 1 bottom, 3 top, 5 middle without
     * showInGroup, 7 all_layout, 8 right; 2 and 4 only log, and any other value attaches no
     * content.
     */
    public int showType = 0;

    /**
     * When set, close removes the popup manager's current message at this reference's position.
     */
    public PopupMessage popupRef;

    /**
     * Static, so it is shared by every instance. It stays 103 until close2 sets it to 102, and
     * onDestroy passes it to the module through notifyResult and then resets it to 103.
     */
    public static int destroyCode = 103;

    /**
     * Builds the content view and receives the listener, the dialog, the result code and, if it
     * implements FragmentLifecycle, every lifecycle callback; when null, onCreateView logs and
     * attaches no content.
     */
    public DialogPresenter<?> module;

    /**
     * Set by close and close2; it stops close2 from running the exit twice and tells onDestroy
     * whether leftover fragments still need removing.
     */
    public volatile boolean closed = false;

    /**
     * Passed to DialogWindowView as dismissOnTouchOutside and to the SimpleDialogView constructor.
     */
    public boolean fullScreen = false;

    /**
     * When false, close2 skips the exit animation and leaves destroyCode alone, but still releases
     * the module.
     */
    public boolean cancelable = true;

    /**
     * False makes dialogBg transparent in onViewCreated.
     */
    public boolean dialogBgVisible = true;

    /**
     * When true, showInGroup makes the container disabled but clickable, so it takes touches
     * without acting on them.
     */
    public boolean clickableGroup = true;

    /**
     * -1 leaves the window's soft input mode untouched; any other value goes to setSoftInputMode
     * in onViewCreated.
     */
    public int softInputMode = -1;

    /**
     * Copied to animateEnter; false skips only the content animation, while the mask still
     * animates.
     */
    public boolean animateIn = true;

    /**
     * 0 means the default for the chosen showType is written here in onCreateView before
     * showInGroup runs.
     */
    public int animIn;

    /**
     * 0 is replaced by the per-showType exit default, in the same way as animIn.
     */
    public int animOut;

    /**
     * Copied to the helper's animateExit.
     */
    public boolean animateOut = true;

    // dialog背景动画
    public int maskAnimIn;
    /**
     * Like maskAnimIn, a 0 here is replaced with the default in showInGroup and written back to
     * the field, so a later call keeps that value.
     */
    public int maskAnimOut;

    /**
     * Enables transparent-status-bar and display-cutout handling in onViewCreated.
     */
    public boolean cutoutEnabled = true;

    /**
     * When true, onViewCreated makes the dialog window immersive through StatusBarUtil.
     */
    public boolean lightStatusBar = false;

    /**
     * When true, onCreateView gives the root a hardware layer whose paint has zero saturation, so
     * the whole dialog draws in gray.
     */
    public boolean grayscale = false;

    /**
     * All of these are looked up in onCreateView, so they are null before it runs; only the
     * container chosen by showType receives content.
     */
    public ViewGroup topLayout,
            middleLayout,
            bottomLayout,
            rightLayout,
            bottomLayerLayout,
            allLayout,
            rootLayout;

    // 背景样式
    public ZZDialogFrameLayout.HoleBounds bgStyle;

    // 底层View
    public DialogWindowView topLayerHelper;
    /**
     * Set only for showType 5; close2 hides it when there is no topLayerHelper.
     */
    public SimpleDialogView middleLayerHelper;
    /**
     * Taken from getDialog in onViewCreated and used again in onStart, which runs later.
     */
    public Window dialogWindow;

    /**
     * Given to both helpers; onCreateView copies bgStyle into its holeBounds.
     */
    public ZZDialogFrameLayout dialogBg;//弹窗背景

    /**
     * 组件弹窗(ViewGroup)主动关闭的方法
     */
    @Override
    public void close() {
        // Set before dismissing so that onDestroy, which checks it, does not remove the fragments
        // a second time.
        closed = true;
        // Any exception is logged and swallowed, so the popup-manager cleanup below still runs.
        try {
            dismissAllowingStateLoss();
        } catch (Exception ex) {
            AppUtils.logWarnArgs("DialogFragmentV2%s", "弹窗关闭出错：" + ex);
        }
        AppUtils.logInfoArgs("DialogFragmentV2%s", "弹窗开始关闭");
        if (popupRef != null) {
            PopupWindowManager.getInstance().removeCurrentMessageForPosition(popupRef.position);
        }
    }

    /**
     * 物理返回键触发的关闭
     */
    @Override
    public void close2() {
        // A non-cancelable dialog ignores the back key for closing, but the module is still
        // released below.
        if (cancelable){
            if (!closed) {
                closed = true;
                // Drops the hardware layer that onCreateView set, including the grayscale paint,
                // before the exit starts.
                if (rootLayout != null){
                    rootLayout.setLayerType(View.LAYER_TYPE_NONE,null);
                }
                // showInGroup sets the DialogWindowView and showType 5 sets the SimpleDialogView,
                // so at most one of them is expected here.
                if (topLayerHelper != null) {
                    topLayerHelper.onDismiss = null;
                    topLayerHelper.animateOut();
                    AppUtils.logInfoArgs(topLayerHelper.tag, "弹窗关闭的处理");
                } else if (middleLayerHelper != null) {
                    middleLayerHelper.onDismiss = null;
                    middleLayerHelper.hide();
                }
            }
            // Set on every cancelable back press, even when the dialog was already closed;
            // onDestroy reports 102 and then restores 103.
            destroyCode = 102;
        }
        if (module != null) {
            module.release();
        }
        AppUtils.logInfoArgs("DialogFragmentV2%s", "触发物理返回键");
    }

    /**
     * 组件弹窗(ViewGroup)销毁时验证之前是否存在DialogFragment实例
     */
    public final void removeDialogFragments(){
        // Collects every DialogFragmentV2 in the manager, this one included, and removes them in
        // one transaction committed with state loss allowed.
        List<Fragment> fragments = getFragmentManager().getFragments();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment elementFragment:fragments){
            if (elementFragment instanceof DialogFragmentV2){
                // 存在未销毁的DialogFragment之后要主动移除
                transaction.remove(elementFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The animIn and animOut parameters shadow the fields of the same name, so the values passed
     * in are the ones that reach the helper.
     */
    public final void showInGroup(ViewGroup holder, int animIn, int animOut) {
        if (module == null) {
            AppUtils.logInfoArgs("DialogFragmentV2%s", "mModule为空");
            return;
        }
        // The holder is passed as the parent; a null view closes the dialog and nothing is
        // attached.
        View commonView = module.createView(holder);
        if (commonView == null) {
            close();
            AppUtils.logInfoArgs("DialogFragmentV2%s", "commonView为空");
            return;
        }
        holder.setVisibility(View.VISIBLE);
        holder.addView(commonView);

        if (clickableGroup) {
            holder.setEnabled(false);
            holder.setClickable(true);
        }

        // The helper wraps the container and the shared background, with this fragment as its
        // host.
        topLayerHelper = new DialogWindowView(holder, dialogBg, this);
        if (topLayerHelper != null) {
            topLayerHelper.dismissOnTouchOutside = fullScreen;
            topLayerHelper.clickableContent = false;
            topLayerHelper.animateEnter = animateIn;
            topLayerHelper.animateExit = animateOut;
            // A mask animation of 0 falls back to the default display and dismiss animations, and
            // the default is written back to the field.
            if (maskAnimIn == 0){
                maskAnimIn = DialogAnimDefaults.DEFAULT_DIALOG_DISPLAY_ANIM;
            }
            if (maskAnimIn != 0) {
                topLayerHelper.maskEnterAnim = maskAnimIn;
            }
            if (maskAnimOut == 0){
                maskAnimOut = DialogAnimDefaults.DEFAULT_DIALOG_DISMISS_ANIM;
            }
            if (maskAnimOut != 0) {
                topLayerHelper.maskExitAnim = maskAnimOut;
            }
        }
        // The parameter values are applied only when non-zero, so the helper keeps its own content
        // animations otherwise.
        if (animIn != 0) {
            topLayerHelper.contentEnterAnim = animIn;
        }
        if (animOut != 0) {
            topLayerHelper.contentExitAnim = animOut;
        }
        // The presenter gets the helper as its callback, and the helper gets the presenter as its
        // module below.
        module.setCallback(topLayerHelper);

        // 显示遮罩与内容的进场动画
        DialogWindowView helper = topLayerHelper;
        DialogPresenter<?> presenter = module;
        helper.module = presenter;
        // Both helper views are needed; if either is missing, start is not called, no animation
        // runs and only a warning is logged.
        if (helper.backgroundView != null && helper.contentView != null) {
            if (presenter != null) {
                presenter.start();
            }
            helper.backgroundView.setVisibility(View.VISIBLE);
            // The backdrop is a translucent black ColorDrawable behind the content.
            ColorDrawable maskDrawable = new ColorDrawable(0xB0000000);
            helper.backgroundView.setBackgroundDrawable(maskDrawable);
            DeviceResources resources = Registry.contextProvider;
            Animation maskAnimation = AnimationUtils.loadAnimation(resources.getContext(), helper.maskEnterAnim);
            helper.backgroundView.startAnimation(maskAnimation);
            // Fill-after keeps the mask at its final animated state; the listener receives the
            // helper when the animation changes state.
            maskAnimation.setFillAfter(true);
            maskAnimation.setAnimationListener(new AnimationStateListener(helper));
            // The content animation is skipped when animateIn is false, while the mask still
            // animates.
            if (helper.animateEnter) {
                Animation contentAnimation = AnimationUtils.loadAnimation(resources.getContext(), helper.contentEnterAnim);
                helper.contentView.startAnimation(contentAnimation);
                contentAnimation.setFillAfter(true);
            }
            AppUtils.logInfoArgs(helper.tag, "弹窗显示的处理");
        } else {
            AppUtils.logWarnArgs(helper.tag, "弹窗显示的处理: mParent or mSon is null");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each lifecycle override below forwards to the module only when it implements
        // FragmentLifecycle.
        if (module instanceof FragmentLifecycle) {
            ((FragmentLifecycle) module).onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers this fragment as the module's listener; onDetach clears it again.
        if (module != null) {
            module.attachListener(this);
        }
        if (module instanceof FragmentLifecycle) {
            ((FragmentLifecycle) module).onAttach(context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On recreation from saved state, every DialogFragmentV2 in the manager is removed first,
        // this instance included.
        if (savedInstanceState != null && getFragmentManager() != null){
            removeDialogFragments();
        }
        super.onCreate(savedInstanceState);
        // No title bar and the library dialog theme; getTheme then returns this theme in
        // onCreateDialog.
        setStyle(STYLE_NO_TITLE, R.style.dialog_style);
        if (module instanceof FragmentLifecycle) {
            ((FragmentLifecycle) module).onCreate(savedInstanceState);
        }
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog gets this fragment as its host, and the module may then adjust the dialog.
        CoreDialog dialog = new CoreDialog(getActivity(), getTheme(), this);
        if (module != null) {
            module.onDialog(dialog);
        }
        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Timing hooks bracket the whole view creation and end just before the return.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        if (module instanceof FragmentLifecycle) {
            ((FragmentLifecycle) module).onCreateView(inflater, container, savedInstanceState);
        }

        // Inflated with the activity's inflater rather than the inflater argument.
        rootLayout = (ViewGroup) getActivity().getLayoutInflater().
                inflate(R.layout.uilib_fragment_dialog, container, false);
        middleLayout = rootLayout.findViewById(R.id.middle_layout);
        bottomLayout = rootLayout.findViewById(R.id.bottom_layout);
        topLayout = rootLayout.findViewById(R.id.top_layout);
        allLayout = rootLayout.findViewById(R.id.all_layout);
        rightLayout = rootLayout.findViewById(R.id.right_layout);
        dialogBg = rootLayout.findViewById(R.id.dialog_bg);
        if (bgStyle != null) {
            dialogBg.holeBounds = bgStyle;
        }

        // 底部留出导航栏的高度
        rootLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                int padding = 0;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    padding = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
                } else {
                    // 仅当不超过导航栏高度时才采用系统给出的底部insets
                    if (insets.getSystemWindowInsetBottom() <= Registry.deviceInfo.getNavigationBarHeight()) {
                        padding = insets.getSystemWindowInsetBottom();
                    }
                }
                rootLayout.setPadding(0,0,0, padding);
                // The insets are returned unconsumed, so children still receive them.
                return insets;
            }
        });
        bottomLayerLayout = rootLayout.findViewById(R.id.bottom_layout_layer_2);

        // 隐藏软键盘
        if (isAdded() && getActivity().getWindow() != null){
            ((InputMethodManager)((DeviceResources)Registry.contextProvider).getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),0);
        }

        if (module != null) {
            // Must come before showInGroup, because the module builds its view right after it.
            module.setFragment(this);
        }

        // The default animations are written to the fields before the call, so the values passed
        // in are never 0 afterward.
        if (showType == 3) {
            // 顶部弹窗
            if (animIn == 0) {
                animIn = DialogAnimDefaults.DEFAULT_TOP_ANIM_IN;
            }
            if (animOut == 0) {
                animOut = DialogAnimDefaults.DEFAULT_TOP_ANIM_OUT;
            }
            showInGroup(topLayout, animIn, animOut);
        } else if (showType == 0) {
            // 居中弹窗
            if (animIn == 0) {
                animIn = DialogAnimDefaults.DEFAULT_MIDDLE_ANIM_IN;
            }
            if (animOut == 0) {
                animOut = DialogAnimDefaults.DEFAULT_MIDDLE_ANIM_OUT;
            }
            showInGroup(middleLayout, animIn, animOut);
        } else if (showType == 5) {
            // 居中弹窗，不走进场动画
            if (module == null) {
                AppUtils.logInfoArgs("DialogFragmentV2%s", "mModule为空");
            } else {
                // This path has no DialogWindowView, no start call and no enter animation; the
                // view is attached and SimpleDialogView is wired as the callback.
                View commonView = module.createView(middleLayout);
                if (commonView == null) {
                    close();
                    AppUtils.logInfoArgs("DialogFragmentV2%s", "middleView为空");
                } else {
                    middleLayout.setVisibility(View.VISIBLE);
                    middleLayout.addView(commonView);
                    middleLayerHelper = new SimpleDialogView(middleLayout, dialogBg, this, fullScreen);
                    module.setCallback(middleLayerHelper);
                }
            }
        } else if (showType == 1) {
            // 底部弹窗
            if (animIn == 0) {
                animIn = DialogAnimDefaults.DEFAULT_BOTTOM_ANIM_IN;
            }
            if (animOut == 0) {
                animOut = DialogAnimDefaults.DEFAULT_BOTTOM_ANIM_OUT;
            }
            showInGroup(bottomLayout, animIn, animOut);
        } else if (showType == 2) {
            AppUtils.logInfoArgs("DialogFragmentV2%s", "mModule或mSecondModule为空");
        } else if (showType == 4) {
            AppUtils.logInfoArgs("DialogFragmentV2%s", "mModule或mSecondModule为空");
        } else if (showType == 7) {
            // 铺满的底部弹窗
            if (animIn == 0) {
                animIn = DialogAnimDefaults.DEFAULT_BOTTOM_ANIM_IN;
            }
            if (animOut == 0) {
                animOut = DialogAnimDefaults.DEFAULT_BOTTOM_ANIM_OUT;
            }
            showInGroup(allLayout, animIn, animOut);
        } else if (showType == 8) {
            // 右侧弹窗
            if (animIn == 0) {
                animIn = DialogAnimDefaults.DEFAULT_RIGHT_ANIM_IN;
            }
            if (animOut == 0) {
                animOut = DialogAnimDefaults.DEFAULT_RIGHT_ANIM_OUT;
            }
            showInGroup(rightLayout, animIn, animOut);
        }

        // 开启硬件加速层
        if(rootLayout != null){
            rootLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        if(rootLayout != null && grayscale) {
            final Paint paint = new Paint();
            final ColorMatrix cm = new ColorMatrix();
            //饱和度设置为0 表示无色彩，即灰度值100%，设为1为原色彩。
            cm.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            rootLayout.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }

        AppUtils.logInfoArgs("DialogFragmentV2%s", "开始展示弹窗");
        ViewGroup root = rootLayout;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (module instanceof FragmentLifecycle) {
            ((FragmentLifecycle) module).onDestroy();
        }

        // Reports 102 when a cancelable close2 ran since the last destroy, and 103 otherwise.
        if (module != null) {
            module.notifyResult(destroyCode);
        }
        // The code is static and shared, so it is reset to keep the next dialog from inheriting
        // 102.
        destroyCode = 103;
        DialogFlags.showing = false;
        // 未经close关闭时手动移除DialogFragment
        if (!closed){
            removeDialogFragments();
            AppUtils.logInfoArgs("DialogFragmentV2%s", "手动移除DialogFragment");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (module instanceof FragmentLifecycle) {
            ((FragmentLifecycle) module).onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (module instanceof FragmentLifecycle) {
            ((FragmentLifecycle) module).onDetach();
        }
        if (module != null) {
            // Clears the listener registered in onAttach.
            module.attachListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (module instanceof FragmentLifecycle) {
            ((FragmentLifecycle) module).onPause();
        }
        // Reports the pause to the fragment tracking helper.
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        if (module instanceof FragmentLifecycle) {
            ((FragmentLifecycle) module).onResume();
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        if (module instanceof FragmentLifecycle) {
            ((FragmentLifecycle) module).onStart();
        }
        // Runs after onViewCreated has captured the window; a transparent background and
        // match-parent size let the root layout cover the whole screen.
        if (dialogWindow != null) {
            //设置背景为透明
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //设置dialog的大小
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (module instanceof FragmentLifecycle) {
            ((FragmentLifecycle) module).onStop();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (module instanceof FragmentLifecycle) {
            ((FragmentLifecycle) module).onViewCreated(view, savedInstanceState);
        }

        // There is no dialog when the fragment is not shown as a dialog, and the window-dependent
        // steps below are then skipped.
        if (getDialog() != null) {
            dialogWindow = getDialog().getWindow();
        }

        if (softInputMode != -1 && dialogWindow != null) {
            try {
                // Any exception from setting the mode is ignored.
                dialogWindow.setSoftInputMode(softInputMode);
            } catch (Exception e) {
            }
        }

        if (lightStatusBar && dialogWindow != null) {
            Registry.statusBarUtil.setImmersiveWindow(dialogWindow, true);
        }

        // 刘海屏的全面屏适配
        if (cutoutEnabled && dialogWindow != null) {
            StatusBarUtil statusBarUtil = Registry.statusBarUtil;
            // The status bar is made transparent only when the window is not already immersive.
            if(!statusBarUtil.isWindowImmersive(dialogWindow)) {
                statusBarUtil.setTransparentStatusBar(dialogWindow);
            }

            boolean isCutoutDevice = false;
            // A cutout is reported only on API 28 and later, when the activity's root insets have
            // at least one bounding rect; any exception leaves it false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    WindowInsets windowInsets = getActivity().getWindow().getDecorView().getRootWindowInsets();
                    if (windowInsets != null) {
                        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            List<Rect> rects = displayCutout.getBoundingRects();
                            if (rects != null && rects.size() > 0) {
                                isCutoutDevice = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isCutoutDevice) {
                // Short-edges mode lets the dialog draw into the cutout area, and the attributes
                // are applied again for the change to take effect.
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // 允许内容延伸到刘海区域
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                dialogWindow.setAttributes(lp);
            }
        }

        // 不显示弹窗背景时将其设为透明
        if (dialogBg != null && !dialogBgVisible) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            dialogBg.setBackground(colorDrawable);
        }

        // Reports the created view to the tracking helper after the window setup is done.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @NBSInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Reports hidden-state changes to the tracking helper.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    @NBSInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports visibility-hint changes to the tracking helper.
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }
}
