/*
 * Works as a pass-through: the destination Intent arrives as a parcelable extra and is copied. The
 * copy is either launched at once or handed to the permission checker. The destination's
 * permission annotation is read through a lazily created, shared PermissionReader. Launch waits on
 * the request only when the annotation yields at least one permission value. Each return from
 * onCreate closes the instrumentation span opened at its start.
 */
package com.ralsavex.base.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.base.permission.Permission;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.base.permission.ZZFunctionPermissionChecker;
import com.ralsavex.module.privacy.permission.UsageScene;

import app.page.dialog.FinishActivityCallback;
import app.permission.PermissionReader;

/**
 * 功能描述：检查Destination Activity Class中的{@link Permission}，
 * 先检查是否有权限注解，权限注解能够找到{@link UsageScene}，
 * 调用{@link ZZFunctionPermissionChecker}检查权限，没有权限会直接申请，
 * 申请成功则开始传入dst，并finish自己，否则直接finish
 *
 */
@NBSInstrumented
public class PermissionCheckerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);

        // Without this extra, onCreate returns after super and starts nothing.
        if (getIntent() == null
                || !getIntent().hasExtra("PermissionCheckerActivity")) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        // 获取跳转Class相关信息的Intent对象
        Intent dstIntent = getIntent().getParcelableExtra(
                "PermissionCheckerActivity");
        // Sets the class loader so that app-defined Parcelable extras can be unpacked when they
        // are copied below.
        dstIntent.setExtrasClassLoader(getClass().getClassLoader());

        // The copy carries only the component and extras; the action, data and flags of the passed
        // Intent are not carried over.
        final Intent finalDstIntent = new Intent();
        finalDstIntent.setComponent(dstIntent.getComponent());
        finalDstIntent.putExtras(dstIntent);

        // Double-checked locking creates one PermissionReader that all callers share.
        if (PermissionReader.instance == null) {
            synchronized (PermissionReader.class) {
                if (PermissionReader.instance == null) {
                    PermissionReader.instance = new PermissionReader();
                }
            }
        }
        PermissionReader permissionReader = PermissionReader.instance;
        Permission permission = permissionReader.getPermission(finalDstIntent);
        if (permission != null) {
            UsageScene usageScene = permissionReader.getUsageScene(permission);
            PermissionValue[] permissionValues =
                    permissionReader.toPermissionValues(permission);
            // An annotation with no permission values falls through to the direct launch, the same
            // as having no annotation.
            if (permissionValues.length > 0) {
                ZZFunctionPermissionChecker.getFunctionPermissionChecker().requestPermissions(
                        this, usageScene, permissionValues,
                        new FinishActivityCallback(this, finalDstIntent));
                NBSAppInstrumentation.activityCreateEndIns();
                return; // 未被注解则走下面逻辑，否则走回调中的逻辑
            }
        }
        // This is the direct path: start the copy and finish at once.
        startActivityWithoutCheck(finalDstIntent, false, 0);
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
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
