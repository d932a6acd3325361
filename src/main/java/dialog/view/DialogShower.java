/*
 * Shows a registered dialog. show looks up the presenter class for dialogType in DialogRegistry,
 * creates it through its no-argument constructor, gives it config and eventListener, and wraps it
 * in a DialogFragmentV2. It then applies the style, builds a fragment tag from the type and the
 * config tag, and removes any fragment already shown under that tag. The fragment is added through
 * DialogTransactionHelper. A caller fills the four public fields first and then calls show. show
 * returns null when the type is rejected or no presenter can be created.
 */
package dialog.view;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralsavex.uilib.dialog.page.DialogFragmentV2;

import app.base.device.Registry;
import dialog.builder.DialogData2;
import dialog.builder.DialogRegistry;
import dialog.builder.DialogStyle2;
import app.base.ui.dialog.helper.DialogTransactionHelper;
import app.base.ui.dialog.host.DialogFragmentHost;
import app.util3.AppUtils;
import app.text.util.StringHelper;

/**
 * @description 弹窗执行类
 */
public class DialogShower {
    public DialogStyle2 windowStyle;
    public DialogData2 config;
    public DialogEventListener<?> eventListener; //具体信息接口的响应
    public String dialogType; //要显示的弹窗的类型

    /**
     * The fields are copied into locals once, so all steps of this call use the same values.
     */
    public DialogFragmentHost show(FragmentManager manager) {
        DialogTransactionHelper helper = new DialogTransactionHelper();
        DialogFragmentV2 dialog = null;
        DialogStyle2 windowStyleCopy = this.windowStyle;
        DialogData2 dataCopy = this.config;
        String typeCopy = this.dialogType;
        DialogEventListener<?> listenerCopy = this.eventListener;
        // When the type check fails, the call logs a warning and returns null without touching the
        // manager.
        if (Registry.textHelper.isBlank(typeCopy, false)) {
            AppUtils.logWarnArgs("DialogShowerImpl%s", "弹窗dialogType为空");
        } else {
            // An unregistered type gives a null class, so no presenter is created and the
            // null-instance warning follows.
            Class cls = DialogRegistry.dialogClasses.get(typeCopy);
            DialogPresenter dialogPresenter = null;
            //用反射得到构造函数
            if (cls != null) {
                try {
                    //然后强转为view实体类，实例化依赖了空参构造函数才可以
                    dialogPresenter = (DialogPresenter) cls.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    AppUtils.logWarnArgs("获取弹窗实体失败%s", e.getMessage());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    AppUtils.logWarnArgs("获取弹窗实体失败%s", e.getMessage());
                }
            }

            // Beyond this point the presenter exists, and a fragment is always built and returned
            // even if the transaction below throws.
            if (dialogPresenter == null) {
                AppUtils.logWarnArgs("DialogShowerImpl%s", "dialog实例为空");
            } else {
                //1.注册数据
                dialogPresenter.setConfig(dataCopy);
                //2.绑定监听
                dialogPresenter.setEventListener(listenerCopy);

                //3.fragment封装
                dialog = new DialogFragmentV2();
                dialog.module = dialogPresenter;
                //注入样式
                if (windowStyleCopy != null) {
                    dialog.showType = windowStyleCopy.theme;
                    dialog.cancelable = windowStyleCopy.cancelable;
                    dialog.softInputMode = windowStyleCopy.animationRes;
                    dialog.fullScreen = windowStyleCopy.canceledOnTouchOutside;
                    dialog.animateIn = true;
                    dialog.animateOut = true;
                    dialog.clickableGroup = true;
                    dialog.dialogBgVisible = true;
                    //默认属性
                    dialog.grayscale = false;
                    dialog.bgStyle = null;
                    dialog.cutoutEnabled = true;
                    dialog.lightStatusBar = false;
                }

                //4.构建container
                try {
                    int index = -1;
                    String tag = String.valueOf(typeCopy);
                    // A worked tag: type "BottomSingleSelectMenuDialog" with config tag "a" gives
                    // "BottomSingleSelectMenuDialoga", while a null config or an empty tag leaves
                    // just the type.
                    if (dataCopy != null && !TextUtils.isEmpty(dataCopy.tag)) {
                        tag = tag + dataCopy.tag;
                    }
                    FragmentTransaction mTransaction = manager.beginTransaction();
                    Fragment f = manager.findFragmentByTag(tag);
                    // The old fragment with the same tag is removed in the same transaction as the
                    // new one is added, so at most one dialog stays under each tag.
                    if (null != f) {
                        mTransaction.remove(f);
                        AppUtils.logWarnArgs("DialogShowerImpl%s", "出现重复弹窗: " + typeCopy);
                    }
                    //5.事务提交
                    if (windowStyleCopy != null) {
                        // Both branches hand the same arguments to the helper and differ only in
                        // the warning logged.
                        helper.showDialog(mTransaction, dialog, tag, index, dialogPresenter);
                    } else {
                        helper.showDialog(mTransaction, dialog, tag, index, dialogPresenter);
                        AppUtils.logWarn("dialogWindowStyle == null");
                    }
                } catch (Exception e) {
                    AppUtils.logWarnArgs("DialogShowerImpl%s", StringHelper.concatTwo("应用置后台时，弹窗出现崩溃: ", typeCopy), e);
                }
                AppUtils.logInfoArgs("DialogShowerImpl%s", StringHelper.concatTwo("弹窗设置成功，开始展示弹窗，dialogType: ", typeCopy));

            }
        }
        return dialog;
    }
}
