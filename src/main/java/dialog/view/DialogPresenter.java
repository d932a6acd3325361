package dialog.view;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import dialog.builder.DialogData2;
import app.base.ui.dialog.host.DialogListener;

/**
 * @description View实体类接口定义
 */
public interface DialogPresenter<T> {

    /**
     * 创建视图
     *
     * @param parent
     * @return
     */
    View createView(ViewGroup parent);

    /**
     * 绑定监听
     *
     * @param listener
     */
    void attachListener(DialogListener listener);

    /**
     * 绑定fragment
     *
     * @param fragment
     */
    void setFragment(Fragment fragment);

    /**
     * 拿到Dialog
     *
     * @param dialog
     */
    void onDialog(Dialog dialog);

    /**
     * 绑定具体的监听
     *
     * @param eventListener
     */
    void setEventListener(DialogEventListener eventListener);

    /**
     * 释放资源
     */
    void release();

    /**
     * 绑定DialogPresenter对应的viewgroup，从而做一些关闭窗口的操作，这里和窗口耦合了
     *
     * @param callback
     */
    void setCallback(Object callback);

    /**
     * 通知结果
     *
     * @param action
     */
    void notifyResult(int action);

    /**
     * 绑定所有数据
     *
     * @param data
     */
    void setConfig(DialogData2<T> data);

    /**
     * 关闭弹窗
     */
    void dismissDialog();

    /**
     * 启动
     */
    void start();
}
