/*
 * Keeps an activity's content behind a login check and calls onLoginVerified once the user is
 * known to be logged in. checkLogin asks the router's isLogin action on create and on new intents,
 * and on a start after a result arrived while stopped. A negative answer opens the login page with
 * this instance's token. The login outcome returns through onLoginResult, which accepts only
 * results carrying that same token. Subclasses hook in through init, getLayoutResId and
 * onLoginVerified.
 */
package com.ralsavex.base.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralsavex.base.router.bean.LoginResultParams;
import com.ralsavex.router.api.anotation.ApiController;
import com.ralsavex.router.api.anotation.ApiMethod;
import com.ralsavex.router.api.bean.ApiReq;

import app.util3.AppUtils;
import app.service.api.ResultCallback;
import h.d0.s.router.ApiRequest;
import h.d0.s.router.ApiRouter;
import h.d0.s.router.ApiResultCallback;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Checks current user login status.
 *
 */
@ApiController(module = "main", controller = "notification")
public class CheckLoginBaseActivity extends BaseActivity {

    /**
     * True only between onStart and onStop; it decides whether a success result is handled at once
     * or deferred to the next onStart.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Set when onNewIntent starts a re-login, so the matching success result only clears the flag
     * instead of calling onLoginVerified.
     */
    public boolean loginRequested = false;

    public final AtomicBoolean loginCheckEnabled = new AtomicBoolean(true);
    /**
     * Set when a success result arrives while stopped; onStart then repeats checkLogin and clears
     * the flag on a positive answer.
     */
    public final AtomicBoolean loginCheckPending = new AtomicBoolean(false);

    /**
     * Restored from saved state, so a result addressed to the instance from before recreation
     * still matches.
     */
    public String loginToken;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        ApiRouter.getInstance().register(this);
        // init runs before super.onCreate so a subclass can change loginCheckEnabled or
        // useDefaultContentView before they are read below.
        init();
        super.onCreate(saveInstanceState);
        if (saveInstanceState != null) {
            loginToken = saveInstanceState.getString("loginToken");
        }
        if (useDefaultContentView) {
            setContentView(getLayoutResId());
        }
        if (loginCheckEnabled.get()) {
            checkLogin(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if (result != null && result) {
                        onLoginVerified();
                        loginCheckPending.set(false);
                    } else {
                        // A fresh start sends the user to log in; a recreated activity that is no
                        // longer logged in is closed instead.
                        if (saveInstanceState == null) {
                            navigateToLogin(CheckLoginBaseActivity.this);
                        } else {
                            finish();
                        }
                    }
                }
            });
        } else {
            onLoginVerified();
            loginCheckPending.set(false);
        }
    }

    public int getLayoutResId() {
        return 0;
    }

    public void init() {
    }

    public boolean useDefaultContentView = true;

    public void onLoginVerified() {
        loginCheckPending.set(false);
    }

    @Override
    public void onDestroy() {
        ApiRouter.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * A result for another token is ignored, e.g. "com.x.A@1f" never reacts to one for
     * "com.x.B@2c". A success while started calls onLoginVerified unless loginRequested marks a
     * re-login, which is only cleared; a success while stopped marks the check pending. A failed
     * login finishes the activity.
     */
    @ApiMethod(action = "notificationLoginResult", workThread = false)
    @Keep
    public void onLoginResult(ApiReq apiReq) {
        if (apiReq == null || apiReq.getParams() == null) {
            AppUtils.isAvailable();
            return;
        }
        LoginResultParams params = apiReq.getParams().getParcelable("loginResultParams");
        getLoginToken();
        if (params != null) {
            params.getLoginToken();
        }
        AppUtils.isAvailable();
        if (params != null && !TextUtils.isEmpty(params.getLoginToken())
                && params.getLoginToken().equals(getLoginToken())) {
            if (params.isLoginSuccess()) {
                if (started.get()) {
                    if (loginRequested) {
                        loginRequested = false;
                    } else {
                        onLoginVerified();
                    }
                    loginCheckPending.set(false);
                } else {
                    loginCheckPending.set(true);
                }

                AppUtils.isAvailable();
            } else {
                finish();
                AppUtils.isAvailable();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Unlike onCreate, a negative answer here always opens the login page and marks
        // loginRequested.
        if (loginCheckEnabled.get()) {
            checkLogin(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if (result != null && result) {
                        onLoginVerified();
                        loginCheckPending.set(false);
                    } else {
                        loginRequested = true;
                        navigateToLogin(CheckLoginBaseActivity.this);
                    }
                }
            });
        } else {
            loginCheckPending.set(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("loginToken", loginToken);
    }

    @Override
    public void onStart() {
        super.onStart();
        started.set(true);
        // Only a pending check is repeated, and only a positive answer acts; a negative one leaves
        // the flag set for the next start.
        if (loginCheckEnabled.get() && loginCheckPending.get()) {
            checkLogin(new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    if (result != null && result) {
                        onLoginVerified();
                        loginCheckPending.set(false);
                    }
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        started.set(false);
    }

    /**
     * Sends the loginInfo controller's isLogin action and passes the Boolean straight through;
     * every caller treats null like false.
     */
    public void checkLogin(final ResultCallback<Boolean> callback) {
        Objects.requireNonNull(ApiRouter.getInstance());
        ApiRequest request = new ApiRequest();
        request.module = "mainApp";
        request.controller = "loginInfo";
        request.action = "isLogin";
        request.send(new ApiResultCallback<Boolean>(Boolean.class) {
            @Override
            public void onResult(Boolean result) {
                callback.onResult(result);
            }
        });
    }

    /**
     * Built once from class name and identity hash, e.g. hash 439 (hex 1b7) gives
     * "com.ralsavex.base.page.JumpingEntrancePublicActivity@1b7"; a value restored in onCreate is
     * kept as is.
     */
    public final String getLoginToken() {
        if (loginToken == null) {
            loginToken = getClass().getName() + "@" + Integer.toHexString(hashCode());
        }
        return loginToken;
    }

    public static void navigateToLogin(CheckLoginBaseActivity activity) {
        String loginToken = activity.getLoginToken();
        AppUtils.isAvailable();
        AppUtils.createJumpRouteBus().setTradeLine("core").setPageType("login").setAction("jump")
                .putParams("LOGIN_TOKEN", loginToken).navigation(activity);
    }
}
