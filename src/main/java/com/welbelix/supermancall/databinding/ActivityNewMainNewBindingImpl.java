/*
 * Binds the main screen's drawer layout to a NewMainActivityViewModel and routes its clicks back
 * to two MainActivity handlers. The view model's ten LiveData fields are registered by index. Each
 * change sets one bit in dirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits, recomputes only the values whose bits are set, and pushes them into the views. A
 * full invalidation sets one extra bit that every block tests, so the first pass binds everything,
 * including the fixed backgrounds and listeners. Clicks arrive through numbered ClickListener
 * instances in _internalCallbackOnClick, which mostly reads a URL from the current stationState
 * and opens it in BaseWebViewActivity.
 */
package com.welbelix.supermancall.databinding;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;

import com.google.android.flexbox.FlexboxLayout;
import com.welbelix.architecture.ui.page.BaseActivity;
import com.welbelix.supermancall.BR;
import com.welbelix.supermancall.R;
import com.welbelix.supermancall.core.user.Role;
import com.welbelix.supermancall.core.user.UserBaseInfoResp;
import com.welbelix.supermancall.core.user.UserManager;
import com.welbelix.supermancall.features.main.CircleImageView;
import com.welbelix.supermancall.features.main.DrawerItemView;
import com.welbelix.supermancall.features.main.MainActivity;
import com.welbelix.supermancall.features.main.SwitchIdentityDialogHandler;
import com.welbelix.supermancall.features.main.NewMainActivityViewModel;
import com.welbelix.supermancall.features.main.SwitchRoleDialog;
import com.welbelix.supermancall.features.webview.BaseWebViewActivity;
import com.ralsavex.module.pelvavan.api.CSOperationResult;
import com.ralsavex.module.pelvavan.api.CSParams;
import com.ralsavex.module.pelvavan.api.MAPIPelvaVanService;
import com.ralsavex.module.pelvavan.common.view.DrawablesBindingAdapter;

import app.user.model.IncrementCode;
import app.user.model.UserConfigInfoResp;
import app.user.model.UserDataInfoResp;
import app.grade.binding.GradeBindingAdapters;
import app.ui.click.ClickListener;
import app.ui.recycler.ViewBindingAdapters;
import app.util3.AppUtils;
import com.ralsavex.module.pelvavan.common.view.CommonBindingAdapter;
import app.text.util.StringHelper;
import app.caller.RemoteCaller;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/**
 * Concrete binding for the main screen layout. It holds the views the base class does not expose,
 * the eighteen click listeners, and the dirty-bit bookkeeping that links LiveData changes to view
 * updates. It implements ClickListener.ClickCallback so every listener created here reports back
 * to _internalCallbackOnClick with its own source id.
 */
public class ActivityNewMainNewBindingImpl extends ActivityNewMainNewBinding implements ClickListener.ClickCallback {

    /**
     * Maps layout view ids to slots in the bindings array for views that need an id but carry no
     * binding expression. mapBindings uses it to place those views at fixed indexes.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // The slots 33 to 41 sit above the highest slot that has expressions, so the two groups
        // never collide inside the 42-entry array the constructor allocates.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.notification_container, 33);
        sViewsWithIds.put(R.id.close_button, 34);
        sViewsWithIds.put(R.id.badge1, 35);
        sViewsWithIds.put(R.id.drawer_item_2, 36);
        sViewsWithIds.put(R.id.drawer_item_3, 37);
        sViewsWithIds.put(R.id.drawer_item_13, 38);
        sViewsWithIds.put(R.id.drawer_item_12, 39);
        sViewsWithIds.put(R.id.drawer_item_8, 40);
        sViewsWithIds.put(R.id.drawer_item_9, 41);
    }

    /**
     * Pending-change bit set. Bits 0x1 to 0x200 match the LiveData registrations 0 to 9 in
     * onFieldChange order. 0x400 marks viewModel, 0x800 drawerEventHandler and 0x1000
     * activityHandler. 0x2000 is the full-rebind bit from invalidateAll. 0x4000 and 0x8000 are set
     * while binding, from the role check. The starting value of -1 is replaced when the
     * constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final ConstraintLayout headerContainer;
    @NonNull
    public final TextView loginText;
    @NonNull
    public final ConstraintLayout statusContainer;
    @NonNull
    public final TextView statusText;
    /**
     * The ten drawer entries take slots 18 to 27 in order. Their clicks map to sources 7 to 16, so
     * drawerItemN fires case N+6 in _internalCallbackOnClick.
     */
    @NonNull
    public final DrawerItemView drawerItem1;
    @NonNull
    public final DrawerItemView drawerItem2;
    @NonNull
    public final DrawerItemView drawerItem3;
    @NonNull
    public final DrawerItemView drawerItem4;
    @NonNull
    public final DrawerItemView drawerItem5;
    @NonNull
    public final DrawerItemView drawerItem6;
    @NonNull
    public final DrawerItemView drawerItem7;
    @NonNull
    public final DrawerItemView drawerItem8;
    @NonNull
    public final DrawerItemView drawerItem9;
    @NonNull
    public final DrawerItemView drawerItem10;
    @NonNull
    public final TextView redBadgeText;
    @NonNull
    public final FlexboxLayout gradeTagLayout;
    @NonNull
    public final AppCompatTextView gradeText;
    @NonNull
    public final ImageView gradeArrow;
    /**
     * Each listener is a ClickListener built with its own numeric source id. The field names match
     * that id, so mCallback8 is dispatched to case 8. They are created once in the constructor and
     * attached only in the full-rebind block of executeBindings.
     */
    @Nullable
    public final View.OnClickListener mCallback8;
    @Nullable
    public final View.OnClickListener mCallback11;
    @Nullable
    public final View.OnClickListener mCallback9;
    @Nullable
    public final View.OnClickListener mCallback13;
    @Nullable
    public final View.OnClickListener mCallback12;
    @Nullable
    public final View.OnClickListener mCallback6;
    @Nullable
    public final View.OnClickListener mCallback18;
    @Nullable
    public final View.OnClickListener mCallback7;
    @Nullable
    public final View.OnClickListener mCallback4;
    @Nullable
    public final View.OnClickListener mCallback16;
    @Nullable
    public final View.OnClickListener mCallback17;
    @Nullable
    public final View.OnClickListener mCallback5;
    @Nullable
    public final View.OnClickListener mCallback2;
    @Nullable
    public final View.OnClickListener mCallback14;
    @Nullable
    public final View.OnClickListener mCallback10;
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final View.OnClickListener mCallback15;
    @Nullable
    public final View.OnClickListener mCallback3;

    /**
     * Public entry point. mapBindings walks the inflated view tree and fills a 42-slot array,
     * using both the layout's binding tags and sViewsWithIds, before the private constructor
     * unpacks it.
     */
    public ActivityNewMainNewBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 42, null, sViewsWithIds));
    }

    /**
     * Unpacks the bindings array into typed fields. The base class receives its views in a fixed
     * positional order, so changing any slot index here or in the super call rebinds the wrong
     * view.
     */
    private ActivityNewMainNewBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // The argument 10 is the number of observable fields the base class reserves listener
        // slots for. It must match the registration indexes 0 to 9 used by
        // updateLiveDataRegistration and onFieldChange.
        super(component, root, 10, (ConstraintLayout) bindings[1], (DrawerItemView) bindings[41], (RelativeLayout) bindings[35], (FrameLayout) bindings[28], (FrameLayout) bindings[34], (FlexboxLayout) bindings[40], (ImageView) bindings[36], (AppCompatTextView) bindings[6], (CircleImageView) bindings[2], (ImageView) bindings[38], (LinearLayoutCompat) bindings[37], (RelativeLayout) bindings[9], (RelativeLayout) bindings[33], (TextView) bindings[11], (TextView) bindings[10], (TextView) bindings[31], (TextView) bindings[16], (TextView) bindings[39], (TextView) bindings[29], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[12], (View) bindings[30]);
        // Clearing each view's tag removes the marker the binding layer used to find the view, so
        // the tag is free for the app's own use afterward.
        this.rootLayout.setTag(null);
        this.frameLayout.setTag(null);
        this.textView.setTag(null);
        this.avatarImage.setTag(null);
        this.drawerLayout = (DrawerLayout) bindings[0];
        this.drawerLayout.setTag(null);
        this.headerContainer = (ConstraintLayout) bindings[13];
        this.headerContainer.setTag(null);
        this.loginText = (TextView) bindings[14];
        this.loginText.setTag(null);
        this.statusContainer = (ConstraintLayout) bindings[15];
        this.statusContainer.setTag(null);
        this.statusText = (TextView) bindings[17];
        this.statusText.setTag(null);
        this.drawerItem1 = (DrawerItemView) bindings[18];
        this.drawerItem1.setTag(null);
        this.drawerItem2 = (DrawerItemView) bindings[19];
        this.drawerItem2.setTag(null);
        this.drawerItem3 = (DrawerItemView) bindings[20];
        this.drawerItem3.setTag(null);
        this.drawerItem4 = (DrawerItemView) bindings[21];
        this.drawerItem4.setTag(null);
        this.drawerItem5 = (DrawerItemView) bindings[22];
        this.drawerItem5.setTag(null);
        this.drawerItem6 = (DrawerItemView) bindings[23];
        this.drawerItem6.setTag(null);
        this.drawerItem7 = (DrawerItemView) bindings[24];
        this.drawerItem7.setTag(null);
        this.drawerItem8 = (DrawerItemView) bindings[25];
        this.drawerItem8.setTag(null);
        this.drawerItem9 = (DrawerItemView) bindings[26];
        this.drawerItem9.setTag(null);
        this.drawerItem10 = (DrawerItemView) bindings[27];
        this.drawerItem10.setTag(null);
        this.redBadgeText = (TextView) bindings[32];
        this.redBadgeText.setTag(null);
        this.gradeTagLayout = (FlexboxLayout) bindings[5];
        this.gradeTagLayout.setTag(null);
        this.gradeText = (AppCompatTextView) bindings[7];
        this.gradeText.setTag(null);
        this.gradeArrow = (ImageView) bindings[8];
        this.gradeArrow.setTag(null);
        this.headerLayout.setTag(null);
        this.labelOne.setTag(null);
        this.footerText.setTag(null);
        this.labelTwo.setTag(null);
        this.labelThree.setTag(null);
        this.labelFour.setTag(null);
        this.labelFive.setTag(null);
        this.labelSix.setTag(null);
        this.labelSeven.setTag(null);
        this.separatorView.setTag(null);
        // Links the root view to this binding so that later lookups from the root return this
        // instance.
        setRootTag(root);
        // listeners
        mCallback8 = new ClickListener(this, 8);
        // The source ids link views to click cases. 1 avatarImage, 2 labelFive, 3 gradeTagLayout,
        // 4 headerLayout, 5 loginText, 6 statusText, 7 to 16 drawerItem1 to drawerItem10, 17
        // labelFour, 18 labelTwo. The link comes from which mCallback the full-rebind block
        // attaches to which view.
        mCallback11 = new ClickListener(this, 11);
        mCallback9 = new ClickListener(this, 9);
        mCallback13 = new ClickListener(this, 13);
        mCallback12 = new ClickListener(this, 12);
        mCallback6 = new ClickListener(this, 6);
        mCallback18 = new ClickListener(this, 18);
        mCallback7 = new ClickListener(this, 7);
        mCallback4 = new ClickListener(this, 4);
        mCallback16 = new ClickListener(this, 16);
        mCallback17 = new ClickListener(this, 17);
        mCallback5 = new ClickListener(this, 5);
        mCallback2 = new ClickListener(this, 2);
        mCallback14 = new ClickListener(this, 14);
        mCallback10 = new ClickListener(this, 10);
        mCallback1 = new ClickListener(this, 1);
        mCallback15 = new ClickListener(this, 15);
        mCallback3 = new ClickListener(this, 3);
        // Runs after every view field and listener is assigned, because the rebind it schedules
        // reads all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (21 == variableId) {
            // A new view model sets 0x400, and every recompute mask includes 0x400. All ten
            // LiveData fields are then re-read and re-registered against the new instance on the
            // next pass.
            this.viewModel = (NewMainActivityViewModel) variable;
            synchronized(this) {
                dirtyFlags |= 0x400L;
            }
            notifyPropertyChanged(21);
            super.requestRebind();
        }
        else if (7 == variableId) {
            // Bit 0x800 feeds only drawerListenerDirty. A new handler is added to the DrawerLayout
            // as a drawer listener on the next pass.
            this.drawerEventHandler = (MainActivity.DrawerEventHandler) variable;
            synchronized(this) {
                dirtyFlags |= 0x800L;
            }
            notifyPropertyChanged(7);
            super.requestRebind();
        }
        else if (11 == variableId) {
            // The activity handler is read when a click arrives rather than during binding. Its
            // 0x1000 bit therefore triggers a rebind pass but changes no view.
            this.activityHandler = (MainActivity.IncrementCodeHandler) variable;
            synchronized(this) {
                dirtyFlags |= 0x1000L;
            }
            notifyPropertyChanged(11);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMessage(fieldId);
            case 1 :
                return onChangeViewModelUiState(fieldId);
            case 2 :
                return onChangeViewModelEnabled(fieldId);
            case 3 :
                return onChangeViewModelConnected(fieldId);
            case 4 :
                return onChangeViewModelDialogEvent(fieldId);
            case 5 :
                return onChangeViewModelVisible(fieldId);
            case 6 :
                return onChangeViewModelToastMessage(fieldId);
            case 7 :
                return onChangeViewModelUserInfo(fieldId);
            case 8 :
                return onChangeViewModelStationState(fieldId);
            case 9 :
                return onChangeViewModelUnreadCount(fieldId);
        }
        return false;
    }
    /**
     * Each onChange method marks its own bit only when the change covers the whole object
     * (BR._all), which is how LiveData changes are reported. It returns true so the caller
     * schedules a rebind. Any other field id is ignored.
     */
    public final boolean onChangeViewModelMessage(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelUiState(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelEnabled(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelConnected(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelDialogEvent(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelVisible(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelToastMessage(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelUserInfo(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelStationState(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelUnreadCount(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes and clears the bits under the lock. A LiveData change that lands while binding
        // runs sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NewMainActivityViewModel viewModel = this.viewModel;
        MainActivity.DrawerEventHandler drawerEventHandler = this.drawerEventHandler;
        String gradeNumber;
        boolean judgeCountBadgeVisible;
        int drawerUnlocked;
        boolean dialogEventAbsent;
        String dialogEventText;
        boolean dialogEventPresent;
        boolean meetingUrlPresent;
        boolean schoolUrlPresent;
        Boolean connected;
        boolean settleUrlPresent;
        boolean judgeStatusBadgeVisible;
        boolean messageBadgeVisible;
        String judgeCountString;
        String createOrderCount;
        boolean enabled;
        boolean faceAuthUrlPresent;
        String cancelOrderNumText;
        boolean toastMessagePresent;
        String showNameAndStation;
        boolean isRole3;
        String avatar;
        String toastMessage;
        String judgeStatusText;
        String unreadCountText;
        boolean hasUnread;
        UserDataInfoResp uiState;
        boolean gradeNumberPresent;
        String judgeCount;
        String adminIdText;
        boolean showDataOverView;
        String shiftText;
        // 0x27ff is the full-rebind bit plus the view-model bit plus all ten LiveData bits. If
        // only the handler bits 0x800 or 0x1000 are set, every derived value takes the defaults
        // below.
        if ((dirtyFlags & 0x27ffL) != 0) {
            // 0x2481 covers the message (0x1) and userInfo (0x80) registrations, plus view-model
            // or full rebinds. Both are read together because adminIdText combines them.
            if ((dirtyFlags & 0x2481L) != 0) {
                LiveData<?> viewModelMessage;
                LiveData<?> viewModelUserInfo;
                if (viewModel != null) {
                    viewModelMessage = viewModel.message;
                    viewModelUserInfo = viewModel.userInfo;
                } else {
                    viewModelMessage = null;
                    viewModelUserInfo = null;
                }
                // Re-registering on every pass moves the listener when the view model hands out a
                // different LiveData, and unregisters it when the view model is null.
                updateLiveDataRegistration(0, viewModelMessage);
                updateLiveDataRegistration(7, viewModelUserInfo);
                String message = viewModelMessage != null ? (String) viewModelMessage.getValue() : null;
                UserBaseInfoResp userInfo;
                if (viewModelUserInfo != null) {
                    userInfo = (UserBaseInfoResp) viewModelUserInfo.getValue();
                } else {
                    userInfo = null;
                }
                // Only the user-info bit and the wider view-model or full bits matter here. A
                // change to message alone leaves the role-derived values at their defaults, and
                // their views are not touched.
                long userInfoDirty = dirtyFlags & 0x2480L;
                if (userInfoDirty != 0) {
                    int currentRoleId;
                    if (userInfo != null) {
                        currentRoleId = userInfo.getCurrentRoleId();
                        showNameAndStation = userInfo.getShowNameAndStation();
                        showDataOverView = userInfo.isShowDataOverView();
                        avatar = userInfo.getAvatar();
                    } else {
                        showNameAndStation = null;
                        avatar = null;
                        // With no user info the role id falls back to 0, which matches neither
                        // role 3 nor role 4. The role-3 drawer entry is then hidden and the role-4
                        // label variant is not chosen.
                        currentRoleId = 0;
                        showDataOverView = false;
                    }
                    // Worked example: currentRoleId 4 gives isRole4 true and isRole3 false. It
                    // sets bit 0x8000 and selects the first of the two shift labels.
                    boolean isRole4 = 4 == currentRoleId;
                    isRole3 = 3 == currentRoleId;
                    if (userInfoDirty != 0) {
                        // Records which branch of the label choice was taken as an extra dirty
                        // bit. The inner test repeats the outer one, so it always holds here.
                        dirtyFlags |= isRole4 ? 0x8000L : 0x4000L;
                    }
                    shiftText = isRole4 ? "\u503c\u73ed" : "\u6392\u73ed";
                } else {
                    isRole3 = false;
                    shiftText = null;
                    showNameAndStation = null;
                    showDataOverView = false;
                    avatar = null;
                }
                // Built by three chained two-part concatenations: a fixed prefix, then the admin
                // id (or null without user info), then a fixed separator, then the message value.
                // It is shown in labelSix.
                adminIdText = StringHelper.concatTwo(StringHelper.concatTwo(StringHelper.concatTwo("\u5de5\u53f7:", userInfo != null ? userInfo.getAdminId() : null),
                        " \u7248\u672c\uff1a"), message);
            } else {
                adminIdText = null;
                isRole3 = false;
                shiftText = null;
                showNameAndStation = null;
                showDataOverView = false;
                avatar = null;
            }
            // 0x2402 covers the uiState registration (0x2). Every count, text and grade value for
            // the order badges and grade tag comes from this single UserDataInfoResp.
            if ((dirtyFlags & 0x2402L) != 0) {
                LiveData<?> viewModelUiState;
                if (viewModel != null) {
                    viewModelUiState = viewModel.uiState;
                } else {
                    viewModelUiState = null;
                }
                updateLiveDataRegistration(1, viewModelUiState);
                if (viewModelUiState != null) {
                    uiState = (UserDataInfoResp) viewModelUiState.getValue();
                } else {
                    uiState = null;
                }
                Integer judgeCountNum;
                Integer messageNum;
                Integer judgeStatusNum;
                if (uiState != null) {
                    judgeCountNum = uiState.getWaitSendOrderCount();
                    messageNum = uiState.getMessageNum();
                    createOrderCount = uiState.getCreateOrderCountText();
                    cancelOrderNumText = uiState.getSliceCancelOrderNumText();
                    gradeNumber = uiState.getLevelId();
                    judgeCountString = uiState.getWaitReviewText();
                    judgeStatusText = uiState.getJudgeStatusText();
                    judgeCount = uiState.getIncrementDealOrderCountText();
                    judgeStatusNum = uiState.getJudgeCount();
                } else {
                    gradeNumber = null;
                    judgeStatusNum = null;
                    judgeCountNum = null;
                    messageNum = null;
                    createOrderCount = null;
                    cancelOrderNumText = null;
                    judgeCountString = null;
                    judgeStatusText = null;
                    judgeCount = null;
                }
                // safeUnbox turns a null Integer into 0. Missing counts therefore hide their
                // badges instead of throwing.
                int judgeCountValue = ViewDataBinding.safeUnbox(judgeCountNum);
                int messageValue = ViewDataBinding.safeUnbox(messageNum);
                gradeNumberPresent = gradeNumber != null;
                int judgeStatusValue = ViewDataBinding.safeUnbox(judgeStatusNum);
                // Worked example: a wait-send count of 3 gives judgeCountBadgeVisible true, and a
                // count of 0 or null gives false. The message and judge-status badges follow the
                // same strictly-greater-than-zero rule.
                judgeCountBadgeVisible = judgeCountValue > 0;
                messageBadgeVisible = messageValue > 0;
                judgeStatusBadgeVisible = judgeStatusValue > 0;
            } else {
                gradeNumber = null;
                judgeStatusBadgeVisible = false;
                uiState = null;
                judgeCountBadgeVisible = false;
                messageBadgeVisible = false;
                createOrderCount = null;
                cancelOrderNumText = null;
                judgeCountString = null;
                judgeStatusText = null;
                judgeCount = null;
                gradeNumberPresent = false;
            }
            // 0x2404 covers the enabled registration. A null value unboxes to false, which hides
            // separatorView.
            if ((dirtyFlags & 0x2404L) != 0) {
                LiveData<?> viewModelEnabled;
                if (viewModel != null) {
                    viewModelEnabled = viewModel.enabled;
                } else {
                    viewModelEnabled = null;
                }
                updateLiveDataRegistration(2, viewModelEnabled);
                enabled = ViewDataBinding.safeUnbox(viewModelEnabled != null ? (Boolean) viewModelEnabled.getValue() : null);
            } else {
                enabled = false;
            }
            // Unlike the other booleans, connected is kept as a possibly null Boolean and handed
            // unchanged to AppUtils.setDrawerOpen.
            if ((dirtyFlags & 0x2408L) != 0) {
                LiveData<?> viewModelConnected;
                if (viewModel != null) {
                    viewModelConnected = viewModel.connected;
                } else {
                    viewModelConnected = null;
                }
                updateLiveDataRegistration(3, viewModelConnected);
                if (viewModelConnected != null) {
                    connected = (Boolean) viewModelConnected.getValue();
                } else {
                    connected = null;
                }
            } else {
                connected = null;
            }
            // 0x2410 covers dialogEvent. One IncrementCode value drives three things: which of the
            // two header containers is visible, and the verification code text.
            if ((dirtyFlags & 0x2410L) != 0) {
                LiveData<?> viewModelDialogEvent;
                if (viewModel != null) {
                    viewModelDialogEvent = viewModel.dialogEvent;
                } else {
                    viewModelDialogEvent = null;
                }
                updateLiveDataRegistration(4, viewModelDialogEvent);
                IncrementCode dialogEvent;
                if (viewModelDialogEvent != null) {
                    dialogEvent = (IncrementCode) viewModelDialogEvent.getValue();
                } else {
                    dialogEvent = null;
                }
                // Exactly one of dialogEventPresent and dialogEventAbsent is true whenever this
                // block runs. headerContainer and statusContainer are therefore never shown
                // together after a dialog-event update.
                dialogEventPresent = dialogEvent != null;
                dialogEventAbsent = dialogEvent == null;
                if (dialogEvent != null) {
                    dialogEventText = dialogEvent.getVerificationCode();
                } else {
                    dialogEventText = null;
                }
            } else {
                dialogEventText = null;
                dialogEventPresent = false;
                dialogEventAbsent = false;
            }
            // 0x2420 covers the visible registration. Its unboxed Boolean becomes 1 or 0 so the
            // lock-mode write below can flip it with XOR.
            if ((dirtyFlags & 0x2420L) != 0) {
                LiveData<?> viewModelVisible;
                if (viewModel != null) {
                    viewModelVisible = viewModel.visible;
                } else {
                    viewModelVisible = null;
                }
                updateLiveDataRegistration(5, viewModelVisible);
                drawerUnlocked = ViewDataBinding.safeUnbox(viewModelVisible != null ? (Boolean) viewModelVisible.getValue() : null) ? 1 : 0;
            } else {
                drawerUnlocked = 0;
            }
            // 0x2440 covers toastMessage. labelTwo is shown exactly when the string is non-null,
            // so an empty string still makes it visible.
            if ((dirtyFlags & 0x2440L) != 0) {
                LiveData<?> viewModelToastMessage;
                if (viewModel != null) {
                    viewModelToastMessage = viewModel.toastMessage;
                } else {
                    viewModelToastMessage = null;
                }
                updateLiveDataRegistration(6, viewModelToastMessage);
                if (viewModelToastMessage != null) {
                    toastMessage = (String) viewModelToastMessage.getValue();
                } else {
                    toastMessage = null;
                }
                toastMessagePresent = toastMessage != null;
            } else {
                toastMessage = null;
                toastMessagePresent = false;
            }
            // 0x2500 covers stationState. Four of its URLs decide, by non-null presence alone,
            // whether drawerItem2, drawerItem5, drawerItem8 and drawerItem9 appear. An empty URL
            // still shows its entry.
            if ((dirtyFlags & 0x2500L) != 0) {
                LiveData<?> viewModelStationState;
                if (viewModel != null) {
                    viewModelStationState = viewModel.stationState;
                } else {
                    viewModelStationState = null;
                }
                updateLiveDataRegistration(8, viewModelStationState);
                UserConfigInfoResp stationState;
                if (viewModelStationState != null) {
                    stationState = (UserConfigInfoResp) viewModelStationState.getValue();
                } else {
                    stationState = null;
                }
                String faceAuthUrl;
                String schoolUrl;
                String meetingUrl;
                String settleUrl;
                if (stationState != null) {
                    // The canStartCheck value only gates drawerItem9's visibility. Clicking that
                    // entry (case 15) does not read it.
                    faceAuthUrl = stationState.getCanStartCheck();
                    schoolUrl = stationState.getZzSchoolUrl();
                    meetingUrl = stationState.getMorningMettingUrl();
                    settleUrl = stationState.getScheduleUrl();
                } else {
                    settleUrl = null;
                    meetingUrl = null;
                    faceAuthUrl = null;
                    schoolUrl = null;
                }
                faceAuthUrlPresent = faceAuthUrl != null;
                schoolUrlPresent = schoolUrl != null;
                meetingUrlPresent = meetingUrl != null;
                settleUrlPresent = settleUrl != null;
            } else {
                settleUrlPresent = false;
                meetingUrlPresent = false;
                faceAuthUrlPresent = false;
                schoolUrlPresent = false;
            }
            // 0x2600 covers unreadCount, which drives the red badge text and its visibility.
            if ((dirtyFlags & 0x2600L) != 0) {
                LiveData<?> viewModelUnreadCount;
                if (viewModel != null) {
                    viewModelUnreadCount = viewModel.unreadCount;
                } else {
                    viewModelUnreadCount = null;
                }
                updateLiveDataRegistration(9, viewModelUnreadCount);
                Integer unreadCount;
                if (viewModelUnreadCount != null) {
                    unreadCount = (Integer) viewModelUnreadCount.getValue();
                } else {
                    unreadCount = null;
                }
                // String concatenation turns a null count into the text "null". The badge stays
                // hidden in that case because safeUnbox(null) is 0. Worked example: 5 gives "5"
                // and a visible badge, and 0 gives "0" and a hidden one.
                unreadCountText = "" + unreadCount;
                hasUnread = ViewDataBinding.safeUnbox(unreadCount) > 0;
            } else {
                hasUnread = false;
                unreadCountText = null;
            }
        } else {
            // Reached when only handler bits are dirty. Every local gets a default so the compiler
            // sees them assigned. None of them is written to a view, because every write below
            // needs a LiveData, view-model or full-rebind bit.
            gradeNumber = null;
            judgeStatusBadgeVisible = false;
            dialogEventAbsent = false;
            meetingUrlPresent = false;
            schoolUrlPresent = false;
            dialogEventText = null;
            messageBadgeVisible = false;
            judgeCountString = null;
            shiftText = null;
            createOrderCount = null;
            enabled = false;
            toastMessage = null;
            uiState = null;
            gradeNumberPresent = false;
            judgeCount = null;
            hasUnread = false;
            judgeStatusText = null;
            unreadCountText = null;
            isRole3 = false;
            avatar = null;
            judgeCountBadgeVisible = false;
            cancelOrderNumText = null;
            toastMessagePresent = false;
            showNameAndStation = null;
            settleUrlPresent = false;
            adminIdText = null;
            showDataOverView = false;
            dialogEventPresent = false;
            connected = null;
            faceAuthUrlPresent = false;
            drawerUnlocked = 0;
        }
        // 0x2800 is the drawerEventHandler bit plus the full-rebind bit. It is captured here and
        // used after the view-model writes.
        long drawerListenerDirty = dirtyFlags & 0x2800L;
        // The block below runs only on full invalidation. It sets values that never change:
        // rounded backgrounds, click listeners and fonts. Setting them once avoids re-applying
        // them on every LiveData change.
        if ((dirtyFlags & 0x2000L) != 0) {
            // Each setViewBackground call passes a fixed color int and one non-zero radius-like
            // float (4 or 8) among a long list of unused zero and null slots. Keep the argument
            // positions exact when editing, because the adapter reads them by position.
            DrawablesBindingAdapter.setViewBackground(this.rootLayout, 0, -263173, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 4.0F,
                    0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0,
                    null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, null, null, null, null, null, null, null);
            DrawablesBindingAdapter.setViewBackground(this.frameLayout, 0, -1, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 4.0F, null,
                    null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0,
                    null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null,
                    null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0,
                    null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null,
                    null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    null, null, null, null, null, null, null);
            // Plain listeners go on the avatar, header and labels. The drawer entries and the
            // grade tag below use the debouncing adapter instead, so rapid taps on entries that
            // open pages are filtered there.
            this.avatarImage.setOnClickListener(mCallback1);
            DrawablesBindingAdapter.setViewBackground(this.headerContainer, 0, -263173, 0, 0.0F, 0.0F, 0.0F, 8.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0,
                    null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0,
                    0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, null, null, null, null, null, null, null);
            this.loginText.setOnClickListener(mCallback5);
            DrawablesBindingAdapter.setViewBackground(this.statusContainer, 0, -263173, 0, 0.0F, 0.0F, 0.0F, 8.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null,
                    null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0,
                    null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, null, null, null, null, null, null, null);
            this.statusText.setOnClickListener(mCallback6);
            // drawerItem1 to drawerItem10 get mCallback7 to mCallback16 in order. That order is
            // what links each entry to its case in _internalCallbackOnClick.
            CommonBindingAdapter.onClickWithDebouncing(this.drawerItem1, mCallback7);
            CommonBindingAdapter.onClickWithDebouncing(this.drawerItem2, mCallback8);
            CommonBindingAdapter.onClickWithDebouncing(this.drawerItem3, mCallback9);
            CommonBindingAdapter.onClickWithDebouncing(this.drawerItem4, mCallback10);
            CommonBindingAdapter.onClickWithDebouncing(this.drawerItem5, mCallback11);
            CommonBindingAdapter.onClickWithDebouncing(this.drawerItem6, mCallback12);
            CommonBindingAdapter.onClickWithDebouncing(this.drawerItem7, mCallback13);
            CommonBindingAdapter.onClickWithDebouncing(this.drawerItem8, mCallback14);
            CommonBindingAdapter.onClickWithDebouncing(this.drawerItem9, mCallback15);
            CommonBindingAdapter.onClickWithDebouncing(this.drawerItem10, mCallback16);
            DrawablesBindingAdapter.setViewBackground(this.redBadgeText, 0, -52429, 0, 0.0F, 0.0F, 0.0F, 8.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null,
                    null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0,
                    null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0, null, 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, null, null, null, 0, 0, null, null, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                    0.0F, 0.0F, 0.0F, null, null, null, null, null, null, null);
            // Tapping the grade tag dispatches case 3, which opens the engineer-level page if
            // stationState supplies a URL.
            CommonBindingAdapter.onClickWithDebouncing(this.gradeTagLayout, mCallback3);
            this.headerLayout.setOnClickListener(mCallback4);
            // labelOne, footerText and labelSeven get the DIN font set once. Their texts are then
            // refreshed under the uiState mask.
            ViewBindingAdapters.setDinFont(this.labelOne, true);
            ViewBindingAdapters.setDinFont(this.footerText, true);
            this.labelTwo.setOnClickListener(mCallback18);
            this.labelFour.setOnClickListener(mCallback17);
            this.labelFive.setOnClickListener(mCallback2);
            ViewBindingAdapters.setDinFont(this.labelSeven, true);
        }
        // Applies the uiState-derived values. The grade number drives the tint, text, background,
        // arrow and tag visibility together, and the tag is hidden when no level id is present.
        if ((dirtyFlags & 0x2402L) != 0) {
            GradeBindingAdapters.bindGradeTint(this.textView, gradeNumber);
            TextViewBindingAdapter.setText(this.textView, gradeNumber);
            // drawerItem3 and drawerItem4 receive both a label and a badge flag. drawerItem10 gets
            // a null label with only the message badge flag, so its text is left to the adapter.
            GradeBindingAdapters.bindDrawerItem(this.drawerItem3, judgeStatusText, judgeStatusBadgeVisible);
            GradeBindingAdapters.bindDrawerItem(this.drawerItem4, judgeCountString, judgeCountBadgeVisible);
            GradeBindingAdapters.bindDrawerItem(this.drawerItem10, null, messageBadgeVisible);
            GradeBindingAdapters.bindGradeBackground(this.gradeTagLayout, gradeNumber);
            CommonBindingAdapter.visible(this.gradeTagLayout, gradeNumberPresent);
            GradeBindingAdapters.bindGradeInfo(this.gradeText, uiState);
            GradeBindingAdapters.bindGradeArrow(this.gradeArrow, gradeNumber);
            TextViewBindingAdapter.setText(this.labelOne, cancelOrderNumText);
            TextViewBindingAdapter.setText(this.footerText, createOrderCount);
            TextViewBindingAdapter.setText(this.labelSeven, judgeCount);
        }
        // Applies the userInfo-derived values. drawerItem1 shows only for role 3, and headerLayout
        // follows showDataOverView. drawerItem2's label is set here while its visibility comes
        // from the stationState block.
        if ((dirtyFlags & 0x2480L) != 0) {
            ViewBindingAdapters.loadCircleImage(this.avatarImage, avatar, null);
            CommonBindingAdapter.visible(this.drawerItem1, isRole3);
            GradeBindingAdapters.bindDrawerItem(this.drawerItem2, shiftText, null);
            CommonBindingAdapter.visible(this.headerLayout, showDataOverView);
            TextViewBindingAdapter.setText(this.labelFive, showNameAndStation);
        }
        if ((dirtyFlags & 0x2420L) != 0) {
            // 0 unlocks the drawer, 1 keeps it locked closed
            this.drawerLayout.setDrawerLockMode(drawerUnlocked ^ 1);
        }
        // Adds the current drawerEventHandler as a listener on each pass where its bit or the
        // full-rebind bit is set. Nothing in this method removes an earlier one.
        if (drawerListenerDirty != 0) {
            this.drawerLayout.addDrawerListener(drawerEventHandler);
        }
        if ((dirtyFlags & 0x2408L) != 0) {
            // Hands the possibly null connected value to AppUtils.setDrawerOpen whenever the
            // connected registration or a wider bit is dirty.
            AppUtils.setDrawerOpen(this.drawerLayout, connected);
        }
        if ((dirtyFlags & 0x2410L) != 0) {
            // headerContainer and statusContainer swap visibility on the dialog event. labelThree
            // shows the event's verification code, or null when there is no event.
            CommonBindingAdapter.visible(this.headerContainer, dialogEventAbsent);
            CommonBindingAdapter.visible(this.statusContainer, dialogEventPresent);
            TextViewBindingAdapter.setText(this.labelThree, dialogEventText);
        }
        // Each of these four entries is shown only when its matching stationState URL is non-null.
        // drawerItem2 keys off the schedule URL that case 8 opens, and drawerItem9 off
        // canStartCheck.
        if ((dirtyFlags & 0x2500L) != 0) {
            CommonBindingAdapter.visible(this.drawerItem2, settleUrlPresent);
            CommonBindingAdapter.visible(this.drawerItem5, schoolUrlPresent);
            CommonBindingAdapter.visible(this.drawerItem8, meetingUrlPresent);
            CommonBindingAdapter.visible(this.drawerItem9, faceAuthUrlPresent);
        }
        // Visibility is set before the text. A null count still writes the "null" text, but into a
        // hidden badge.
        if ((dirtyFlags & 0x2600L) != 0) {
            CommonBindingAdapter.visible(this.redBadgeText, hasUnread);
            TextViewBindingAdapter.setText(this.redBadgeText, unreadCountText);
        }
        if ((dirtyFlags & 0x2440L) != 0) {
            CommonBindingAdapter.visible(this.labelTwo, toastMessagePresent);
            TextViewBindingAdapter.setText(this.labelTwo, toastMessage);
        }
        // labelSix is refreshed when either message or userInfo changes, since adminIdText depends
        // on both.
        if ((dirtyFlags & 0x2481L) != 0) {
            TextViewBindingAdapter.setText(this.labelSix, adminIdText);
        }
        if ((dirtyFlags & 0x2404L) != 0) {
            CommonBindingAdapter.visible(this.separatorView, enabled);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // no action is bound to this view
                break;
            }
            case 2: {
                // no action is bound to this view
                break;
            }
            // Grade tag click. It opens the engineer-level URL from the current stationState in
            // BaseWebViewActivity under the "browserURL" extra. A missing config or URL does
            // nothing.
            case 3: {
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    // Reads the host's own state object rather than the bound viewModel field, so
                    // the URL reflects whatever the activity holds when the tap happens.
                    UserConfigInfoResp config = activityHandler.getHost().getState().stationState.getValue();
                    if (config != null) {
                        String skillUrl = config.getEngineerLevelUrl();
                        if (skillUrl != null) {
                            Activity activity = activityHandler.getHost();
                            Intent intent = new Intent(activity, BaseWebViewActivity.class);
                            intent.putExtra("browserURL", skillUrl);
                            activity.startActivity(intent);
                        }
                    }
                }
                break;
            }
            case 4: {
                // Header click. Role 3 gets no action. Other roles, including users with no loaded
                // user info, get the engineer-rank page.
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    UserBaseInfoResp userInfo = activityHandler.getHost().getState().userInfo.getValue();
                    if (!(userInfo != null && userInfo.getCurrentRoleId() == 3)) {
                        String rankingUrl = null;
                        UserConfigInfoResp config = activityHandler.getHost().getState().stationState.getValue();
                        if (config != null) {
                            rankingUrl = config.getEngineerRankUrl();
                        }
                        // An empty or missing rank URL shows a short toast. The break then leaves
                        // the whole switch, so the launch below is skipped.
                        if (rankingUrl == null || rankingUrl.length() == 0) {
                            activityHandler.getHost().showShortToast("\u5de5\u7a0b\u5e08\u699c\u5355\u8fde\u63a5\u4e3a\u7a7a");
                            break;
                        }
                        // Rereads stationState and the rank URL before launching. Only a non-null
                        // value from this second read is opened.
                        UserConfigInfoResp currentConfig = activityHandler.getHost().getState().stationState.getValue();
                        if (currentConfig != null) {
                            String url = currentConfig.getEngineerRankUrl();
                            if (url != null) {
                                Activity activity = activityHandler.getHost();
                                Intent intent = new Intent(activity, BaseWebViewActivity.class);
                                intent.putExtra("browserURL", url);
                                activity.startActivity(intent);
                            }
                        }
                    }
                }
                break;
            }
            // loginText click. It asks the activity handler to request an increment code, and case
            // 6 does the same for statusText. The result presumably returns through dialogEvent,
            // which swaps the two containers.
            case 5: {
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    activityHandler.requestIncrementCode();
                }
                break;
            }
            case 6: {
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    activityHandler.requestIncrementCode();
                }
                break;
            }
            // drawerItem1 click, visible only for role 3. It opens the master-main URL from
            // stationState when present.
            case 7: {
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    UserConfigInfoResp config = activityHandler.getHost().getState().stationState.getValue();
                    if (config != null) {
                        String mineUrl = config.getMasterMainUrl();
                        if (mineUrl != null) {
                            Activity activity = activityHandler.getHost();
                            Intent intent = new Intent(activity, BaseWebViewActivity.class);
                            intent.putExtra("browserURL", mineUrl);
                            activity.startActivity(intent);
                        }
                    }
                }
                break;
            }
            case 8: {
                // drawerItem2 click. It opens the schedule URL, the same value whose presence
                // controls this entry's visibility.
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    UserConfigInfoResp config = activityHandler.getHost().getState().stationState.getValue();
                    if (config != null) {
                        String settleUrl = config.getScheduleUrl();
                        // A null URL breaks straight out of the switch, which has the same effect
                        // as skipping the launch.
                        if (settleUrl == null) {
                            break;
                        }
                        Intent intent = new Intent(activityHandler.getHost(), BaseWebViewActivity.class);
                        Activity activity = activityHandler.getHost();
                        intent.putExtra("browserURL", settleUrl);
                        activity.startActivity(intent);
                    }
                }
                break;
            }
            case 9: {
                // drawerItem3 click. It opens the goods-manager URL when stationState supplies
                // one.
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    UserConfigInfoResp config = activityHandler.getHost().getState().stationState.getValue();
                    if (config != null) {
                        String goodsUrl = config.getGoodsManagerUrl();
                        if (goodsUrl != null) {
                            Activity activity = activityHandler.getHost();
                            Intent intent = new Intent(activity, BaseWebViewActivity.class);
                            intent.putExtra("browserURL", goodsUrl);
                            activity.startActivity(intent);
                        }
                    }
                }
                break;
            }
            case 10: {
                // drawerItem4 click. It opens the judge-entry URL when stationState supplies one.
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    UserConfigInfoResp config = activityHandler.getHost().getState().stationState.getValue();
                    if (config != null) {
                        String judgeUrl = config.getJudgeEntryUrl();
                        if (judgeUrl != null) {
                            Activity activity = activityHandler.getHost();
                            Intent intent = new Intent(activity, BaseWebViewActivity.class);
                            intent.putExtra("browserURL", judgeUrl);
                            activity.startActivity(intent);
                        }
                    }
                }
                break;
            }
            case 11: {
                // drawerItem5 click. It opens the school URL, the value that also gates this
                // entry's visibility.
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    UserConfigInfoResp config = activityHandler.getHost().getState().stationState.getValue();
                    if (config != null) {
                        String schoolUrl = config.getZzSchoolUrl();
                        if (schoolUrl != null) {
                            Activity activity = activityHandler.getHost();
                            Intent intent = new Intent(activity, BaseWebViewActivity.class);
                            intent.putExtra("browserURL", schoolUrl);
                            activity.startActivity(intent);
                        }
                    }
                }
                break;
            }
            case 12: {
                // drawerItem6 click. It opens the settings URL when stationState supplies one.
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    UserConfigInfoResp config = activityHandler.getHost().getState().stationState.getValue();
                    if (config != null) {
                        String settingUrl = config.getSettingsUrl();
                        if (settingUrl != null) {
                            Activity activity = activityHandler.getHost();
                            Intent intent = new Intent(activity, BaseWebViewActivity.class);
                            intent.putExtra("browserURL", settingUrl);
                            activity.startActivity(intent);
                        }
                    }
                }
                break;
            }
            case 13: {
                // drawerItem7 click. It opens the feedback URL when stationState supplies one.
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    UserConfigInfoResp config = activityHandler.getHost().getState().stationState.getValue();
                    if (config != null) {
                        String feedbackUrl = config.getFeedbackUrl();
                        if (feedbackUrl != null) {
                            Activity activity = activityHandler.getHost();
                            Intent intent = new Intent(activity, BaseWebViewActivity.class);
                            intent.putExtra("browserURL", feedbackUrl);
                            activity.startActivity(intent);
                        }
                    }
                }
                break;
            }
            // drawerItem8 click. Unlike the visibility check, which accepts any non-null meeting
            // URL, the launch also skips an empty string, so a visible entry with "" does nothing.
            case 14: {
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    String meetingUrl = null;
                    UserConfigInfoResp config = activityHandler.getHost().getState().stationState.getValue();
                    if (config != null) {
                        meetingUrl = config.getMorningMettingUrl();
                    }
                    if (!(meetingUrl == null || meetingUrl.length() == 0)) {
                        Intent intent = new Intent(activityHandler.getHost(), BaseWebViewActivity.class);
                        intent.putExtra("browserURL", meetingUrl);
                        activityHandler.getHost().startActivity(intent);
                    }
                }
                break;
            }
            case 15: {
                // drawerItem9 click. It starts a check through the remote MAPIPelvaVanService
                // proxy with parameters built from the current login state, then toasts the
                // returned message when the operation is not successful.
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    // Logged out, token, admin id and admin name are passed as null.
                    UserManager.UserInfo loginInfo = UserManager.INSTANCE.getLoginState().getValue().getUserInfo();
                    // The token, admin id and admin name are taken from loginInfo when present.
                    // The admin id int is boxed and converted to its decimal string. The remaining
                    // positional arguments are fixed literals or nulls that CSParams reads by
                    // position.
                    CSParams params = new CSParams("999", loginInfo != null ? loginInfo.getToken() : null, "1", "2", null, "",
                            loginInfo != null ? Integer.valueOf(loginInfo.getAdminId()).toString() : null, loginInfo != null ? loginInfo.getAdminName() : null,
                            null, null, null, null, null, null, null, null, null, "1696051678585326338");
                    // RemoteCaller creates a proxy for the service interface, and startCheck runs
                    // with the host activity. Its CSOperationResult reports success and a message,
                    // and the code waits for that result before deciding whether to show a toast.
                    CSOperationResult result = RemoteCaller.getInstance().createProxy(MAPIPelvaVanService.class)
                            .startCheck(activityHandler.getHost(), params);
                    if (!result.getSuccess()) {
                        BaseActivity activity = activityHandler.getHost();
                        String message = result.getMessage();
                        activity.showShortToast(message);
                    }
                }
                break;
            }
            case 16: {
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    // drawerItem10 sets openMessageEvent; nothing observes it yet (no message page to open).
                    activityHandler.getHost().getState().openMessageEvent.setValue(kotlin.Unit.INSTANCE);
                }
                break;
            }
            case 17: {
                // labelFour click. The order matters: the user is logged out first, then the login
                // page opens in BaseWebViewActivity, then the host activity finishes so back
                // navigation does not return to this screen.
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    UserManager.INSTANCE.logout();
                    Intent intent = new Intent(activityHandler.getHost(), BaseWebViewActivity.class);
                    intent.putExtra("browserURL", "https://m.company.example/mobile/qtapp/login?needHideHead=3");
                    activityHandler.getHost().startActivity(intent);
                    activityHandler.getHost().finish();
                }
                break;
            }
            case 18: {
                // labelTwo click. It builds the list of roles the user can switch to and shows
                // SwitchRoleDialog. Any exception in the process is caught and printed, so a
                // failure here never crashes the click.
                MainActivity.IncrementCodeHandler activityHandler = this.activityHandler;
                if (activityHandler != null) {
                    MainActivity activity = activityHandler.getHost();
                    List list = null;
                    try {
                        UserBaseInfoResp userInfo = activity.getState().userInfo.getValue();
                        // With no user info the break leaves the switch before any dialog work.
                        // The catch block is not involved in this case.
                        if (userInfo == null) {
                            break;
                        }
                        Iterable roles = userInfo.getRoles();
                        ArrayList otherRoles;
                        if (roles != null) {
                            otherRoles = new ArrayList<>();
                            for (Object role : roles) {
                                // keep every role except the current one
                                if (!Intrinsics.areEqual(((Role) role).getRoleId(), String.valueOf(userInfo.getCurrentRoleId()))) {
                                    otherRoles.add(role);
                                }
                            }
                        } else {
                            otherRoles = null;
                        }
                        // Worked example: currentRoleId 3 with roles whose ids are "3" and "4"
                        // leaves only the "4" role. The comparison is by string because getRoleId
                        // is compared against String.valueOf of the int id.
                        ArrayList selectableRoles = new ArrayList<>();
                        if (otherRoles != null) {
                            list = CollectionsKt.toList(otherRoles);
                        }
                        // When getRoles returned null, list is still null here. checkNotNull then
                        // throws, the catch below prints the stack trace, and no dialog is shown.
                        Intrinsics.checkNotNull(list);
                        selectableRoles.addAll(list);
                        // The dialog is shown with the filtered roles under the
                        // "switch_role_dialog" tag. The selection handler, wrapping the host
                        // activity, is attached right after show.
                        SwitchRoleDialog dialog = SwitchRoleDialog.newInstance(selectableRoles);
                        dialog.show(activity.getSupportFragmentManager(), "switch_role_dialog");
                        dialog.setOnRoleSelected(new SwitchIdentityDialogHandler(activity));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // Any other source id does nothing. Only ids 1 to 18 are ever created in the
            // constructor.
            default:
                break;
        }
    }
}
