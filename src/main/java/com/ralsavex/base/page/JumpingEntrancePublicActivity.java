/*
 * Creates its content only in onLoginVerified, so with the login check on, nothing is shown until
 * login is confirmed. Intent extras prefixed jumping_intent_ select the fragment class, title,
 * head bar visibility, whether the login check runs, and the status bar mode. Back presses are
 * offered to the hosted fragment first. The remaining lifecycle overrides wrap the superclass
 * calls in instrumentation begin and end hooks.
 */
package com.ralsavex.base.page;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.R;
import com.ralsavex.base.page.bean.MpwHeadBarVo;

import app.util3.AppUtils;

/**
 * Hosts the fragment named by the intent.
 * The head bar title and visibility can be set through the intent.
 *
 */
@NBSInstrumented
public class JumpingEntrancePublicActivity extends MpwHeadBarBaseActivity {

    /**
     * Created in initHeadBar, which the superclass calls from onLoginVerified; this replaces the
     * default head bar setup.
     */
    public MpwHeadBarVo headBarVo;

    @Override
    public void onLoginVerified() {
        super.onLoginVerified();
        if (getIntent() != null) {
            String fragmentClassName = getIntent().getStringExtra("jumping_intent_target");
            // The class is loaded without running its static initialisers, asSubclass rejects
            // non-Fragment classes, and newInstance needs a public no-argument constructor. A
            // missing extra, an unknown class or a failed construction lands in a catch and leaves
            // the container empty.
            try {
                Class<? extends Fragment> target = Class.forName(fragmentClassName, false,
                        JumpingEntrancePublicActivity.class.getClassLoader()).asSubclass(Fragment.class);
                Fragment fragment = target.newInstance();
                // All intent extras, including the jumping_intent_ keys, become the fragment's
                // arguments.
                fragment.setArguments(getIntent() == null ? null : getIntent().getExtras());
                // commitAllowingStateLoss lets the replace run even when verification completes
                // after the state has been saved.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                        fragment).commitAllowingStateLoss();
                AppUtils.isAvailable();
            } catch (InstantiationException e) {
                AppUtils.isAvailable();
            } catch (IllegalAccessException e) {
                AppUtils.isAvailable();
            } catch (ClassNotFoundException e) {
                AppUtils.isAvailable();
            } catch (Exception e) {
                AppUtils.isAvailable();
            }
        }
    }

    @Override
    public void initHeadBar() {
        headBarVo = new MpwHeadBarVo(this);
        headBarVo.setTitle(getHeadBarTitle());
        headBarVo.setHeadBarVisibility((getIntent() == null ? true : getIntent().
                getBooleanExtra("jumping_intent_use_head_bar", true)) ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getHeadBarTitle() {
        if (getIntent() != null) {
            // Returns null when the label extra is absent; the activity title is used only when
            // there is no intent.
            return getIntent().getStringExtra("jumping_intent_label");
        } else {
            return String.valueOf(getTitle());
        }
    }

    @Override
    public void init() {
        if (getIntent() != null) {
            // This runs before super.onCreate reads the flag, so the extra decides whether any
            // login check happens.
            loginCheckEnabled.set(!getIntent().getBooleanExtra("jumping_intent_ignore_login", false));
        }
    }

    @Override
    public boolean isNeedImmersionStatusBar() {
        boolean needImmersionStatusBar = super.isNeedImmersionStatusBar();
        // The extra overrides the superclass value, which is also the fallback when the extra is
        // absent.
        return getIntent() == null ? needImmersionStatusBar : getIntent().
                getBooleanExtra("jumping_intent_set_status_bar_dark_mode", super.isNeedImmersionStatusBar());
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A BaseFragment that returns true from onBackPressedDispatch consumes the press; any
        // other fragment, or none, gets the default back handling.
        if (!(fragment instanceof BaseFragment) || !((BaseFragment) fragment).onBackPressedDispatch()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
