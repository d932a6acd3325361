/*
 * Text field that, when the system high text contrast setting is on, lightens light hint colors
 * down to a fixed gray, and that reports the Back key to an optional listener before the input
 * method handles it. The contrast setting is probed once per process, on the first construction,
 * and cached in a static field that each instance's onDraw reads. The probe runs only after the
 * privacy policy is agreed and only on two device brands; otherwise the cached value is false.
 */
package com.ralsavex.uilib.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.module.privacy.policy.ZZPrivacyPolicy;

import app.privacy.PrivacyGate;
import app.privacy.info.InformationReporter;
import app.util3.AppUtils;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class ZZEditText extends EditText {

    /**
     * Null until the first instance is built, then true or false and shared by all instances, so
     * the probe is not repeated, even if the policy is agreed later.
     */
    public static Boolean highTextContrast;
    public OnKeyboardDismissListener keyboardDismissListener;

    public interface OnKeyboardDismissListener {
        void onDismiss();
    }

    public ZZEditText(Context context) {
        super(context);
        initHighTextContrast();
    }

    public ZZEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHighTextContrast();
    }

    public ZZEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHighTextContrast();
    }

    /**
     * 检查系统是否开启了高对比度文字（色彩强烈）。<br>
     * 需要先判断下是否是华为手机，先通过反射判断出是否开启色彩强烈，后续直接获取值就行<br>
     */
    public final void initHighTextContrast() {
        if (highTextContrast == null) {
            AtomicBoolean gateState = PrivacyGate.enabled;
            InformationReporter reporter = InformationReporter.INSTANCE;
            String brand;
            // 未同意隐私政策时不读取设备品牌
            if (!ZZPrivacyPolicy.INSTANCE.isAgreed()) {
                brand = "";
            } else {
                brand = Build.BRAND;
                reporter.maskAndReport("G05_00", brand);
            }
            boolean enabled = false;
            // An empty brand from the unagreed branch matches neither name, so the result is false
            // without probing.
            if (verifyBrandOfHuaweiOrHonor(brand)) {
                Boolean result = null;
                try {
                    Context context = getContext();
                    AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    // The method is looked up by name at runtime. If it is absent, the manager is
                    // null or the call throws, the catch logs it and result stays null, which
                    // counts as off.
                    Method method = manager.getClass().getMethod("isHighTextContrastEnabled");
                    Object value = method.invoke(manager);
                    if (value instanceof Boolean) {
                        result = (Boolean) value;
                    }
                } catch (Throwable ex) {
                    AppUtils.logWarnError("isHighTextContrast", ex);
                }
                if (result != null && result) {
                    enabled = true;
                }
            }
            highTextContrast = enabled;
        }
    }

    /**
     * 验证是否为华为、荣耀品牌
     *
     * @param brand 品牌
     * @return 是否为华为、荣耀品牌
     */
    private boolean verifyBrandOfHuaweiOrHonor(String brand) {
        return "huawei".equalsIgnoreCase(brand)
                || "honor".equalsIgnoreCase(brand);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The RGB part is compared as one 24-bit number, so the red byte decides first: a hint of
        // 0xFFE0E0E0 masks to 0xE0E0E0 and qualifies, while 0xFFAAAAAA masks to 0xAAAAAA and does
        // not.
        if (ZZEditText.highTextContrast != null
                && ZZEditText.highTextContrast
                && getHintTextColors() != null
                && (getHintTextColors().getDefaultColor() & 0x00FFFFFF) >= 0xC6C6C6) {
            // The new color masks to 0xC6C6C5, just below the threshold, so once it is applied
            // later draws stop posting; the change runs after this draw pass.
            post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    ZZEditText.this.setHintTextColor(Color.parseColor("#C6C6C5"));
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Both the down and the up event of a Back press reach here, so onDismiss can run twice
        // per press; returning false still lets the input method handle the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            OnKeyboardDismissListener listener = this.keyboardDismissListener;
            if (listener != null) {
                listener.onDismiss();
                return false;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyboardDismissListener(OnKeyboardDismissListener listener) {
        this.keyboardDismissListener = listener;
    }
}
