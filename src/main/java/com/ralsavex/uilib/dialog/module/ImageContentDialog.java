/*
 * Shows a general dialog with an optional top image, a title, content text and up to two action
 * buttons, and reports which control was tapped as a result code. bindView must run first: it
 * finds the views, makes this presenter their click listener and hides the close button. initView
 * then fills them from config, taking the title from config.name, the content from config.data and
 * the button labels from config.args. onClick maps each view id to a code, and the two buttons
 * also dismiss the dialog when dismissOnClick is set.
 */
package com.ralsavex.uilib.dialog.module;

import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.common.ZZView;
import com.ralsavex.uilib.dialog.R;
import com.ralsavex.uilib.dialog.config.DialogDataType;
import com.ralsavex.uilib.image.ZZImageView;

import app.util3.AppUtils;
import app.lifecycle.contract.Resolver;
import app.base.device.Registry;
import app.base.device.TextUtil;
import dialog.builder.DialogRegistry;
import dialog.view.BaseDialogPresenter;

import java.util.HashMap;

/**
 * <p>
 * Description: 公共弹窗类型-顶部图片+标题+内容+左右按钮
 */
@NBSInstrumented
@DialogDataType(name = "topImageTitleContentLeftAndRightTwoBtnType")
public class ImageContentDialog extends BaseDialogPresenter implements View.OnClickListener {

    public SimpleDraweeView topImage;
    public ZZTextView titleText;
    public ZZTextView contentText;
    public ZZTextView leftButton;
    public ZZTextView rightButton;
    public ZZView middleDivider;
    @Keep
    private ZZImageView mIvClose;

    /**
     * initView sets this to true; the left and right buttons close the dialog only while it is
     * true, while the close button always dismisses.
     */
    public boolean dismissOnClick;

    @Override
    public int getLayoutId() {
        return R.layout.common_dialog_layout_image_content;
    }

    @Override
    public void initView() {
        if (config == null) {
            return;
        }
        String title = config.name;
        // config.data must hold a String or null here, or the cast throws.
        String content = (String) config.data;
        String[] args = config.args;
        dismissOnClick = true;
        Resolver textResolver = Registry.textHelper;

        if (((TextUtil) textResolver).isEmptyOrNull(null, true)) {
            topImage.setVisibility(View.GONE);
        } else {
            AppUtils.setImageUrl(topImage, null);
        }

        // Title and content are hidden when the helper reports them empty; otherwise they keep
        // their layout visibility.
        if (((TextUtil) textResolver).isEmptyOrNull(title, true)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
        }

        if (((TextUtil) textResolver).isEmptyOrNull(content, true)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(content);
        }

        // With no labels both buttons are hidden and the method stops, so no later button styling
        // applies.
        if (args == null || args.length == 0) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            return;
        }

        //一个按钮时显示的按钮样式
        if (1 == args.length) {
            // With one label only the left button stays; it takes the bottom-button background and
            // the divider between the buttons is hidden.
            rightButton.setVisibility(View.GONE);
            leftButton.setText(args[0]);
            leftButton.setBackgroundResource(R.drawable.common_dialog_bottom_button_background);
            middleDivider.setVisibility(View.GONE);
        } else if (2 == args.length) {
            // With two labels, args[0] goes to the left button and args[1] to the right, and the
            // layout styling is kept.
            leftButton.setText(args[0]);
            rightButton.setText(args[1]);
        } else {
            HashMap dialogTypes = DialogRegistry.dialogClasses;
        }
    }

    @Override
    public void bindView(BaseDialogPresenter dialogHolder, @NonNull View contentView) {
        topImage = contentView.findViewById(R.id.common_dialog_top_image);
        topImage.setOnClickListener(this);
        titleText = contentView.findViewById(R.id.common_dialog_title_text);
        contentText = contentView.findViewById(R.id.common_dialog_content_text);
        leftButton = contentView.findViewById(R.id.common_dialog_operate_one_btn);
        leftButton.setOnClickListener(this);
        rightButton = contentView.findViewById(R.id.common_dialog_operate_two_btn);
        rightButton.setOnClickListener(this);
        mIvClose = contentView.findViewById(R.id.common_dialog_close_btn);
        mIvClose.setOnClickListener(this);
        // The close button starts hidden.
        mIvClose.setVisibility(View.GONE);
        middleDivider = contentView.findViewById(R.id.common_dialog_btn_middle_divider);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Codes: left button 1001, right button 1002, close 1000, top image 1005. Tapping the
        // image only reports its code and does not dismiss.
        if (v.getId() == R.id.common_dialog_operate_one_btn) {
            sendResult(1001);
            if (dismissOnClick) {
                dismissDialog();
            }
        } else if (v.getId() == R.id.common_dialog_operate_two_btn) {
            sendResult(1002);
            if (dismissOnClick) {
                dismissDialog();
            }
        } else if (v.getId() == R.id.common_dialog_close_btn) {
            sendResult(1000);
            dismissDialog();
        } else if (v.getId() == R.id.common_dialog_top_image) {
            sendResult(1005);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
