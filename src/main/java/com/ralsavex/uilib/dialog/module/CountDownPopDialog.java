/*
 * Shows a timed offer dialog with a title, an image, a current price and a struck-through old
 * price, text around a live countdown, and a confirm button, and closes itself when the countdown
 * reaches zero. bindView looks up the views and makes the dialog their click listener. initView
 * needs those views already bound: it fills them from the config's CountDownPopParams and starts
 * an RxJava one-second ticker. The ticker's Subscription is kept in a field so the confirm click,
 * the close click and onDestroy can cancel it. Each click reports a result code through
 * sendResultWithData before the dialog is dismissed.
 */
package com.ralsavex.uilib.dialog.module;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.ralsavex.uilib.R;
import com.ralsavex.uilib.dialog.config.DialogDataType;
import com.ralsavex.uilib.image.ZZImageView;

import app.util3.AppUtils;
import app.service.api.TextFormatter;
import app.core.impl.ServiceRegistry;
import dialog.view.BaseDialogFragment2;
import dialog.view.BaseDialogPresenter;
import app.image.listener.AppFonts;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.internal.operators.OperatorTake;
import rx.schedulers.Schedulers;

/**
 * Describe : 倒计时弹窗
 */
@NBSInstrumented
@DialogDataType(name = "countDownPopDialog")
public class CountDownPopDialog extends BaseDialogFragment2<CountDownPopDialog.CountDownPopParams> {
    public ConstraintLayout priceLayout;
    public TextView titleView;
    public SimpleDraweeView imageView;
    public TextView priceView;
    public TextView oldPriceView;
    public TextView preTextView;
    public TextView sufTextView;
    public TextView countDownView;
    public TextView confirmButton;
    @Keep
    private ZZImageView mIvClose;
    /**
     * Decides whether the confirm click also closes the dialog; initView sets it to true once a
     * config is present.
     */
    public boolean confirmEnabled;

    /**
     * Stays null until initView starts a countdown, and stays null when there is no config or data
     * or the countdown is one second or less, which is why every use checks it for null first.
     */
    public Subscription subscription;
    /**
     * Whole seconds left when the timer starts; the map step reads it to turn each tick index into
     * the seconds still remaining.
     */
    public int remainingSeconds;

    @Override
    public int getLayoutId() {
        return R.layout.layout_count_down_coupon_dialog;
    }

    @Override
    public void initView() {
        // Without a config or its data nothing is filled and no timer starts; confirmEnabled is
        // set only after the config check passes.
        if (config == null) {return;}
        confirmEnabled = true;
        CountDownPopParams data = config.data;
        if (data == null) {return;}

        String title = data.getTitle();
        // Hides the title when it is null, only whitespace, or the literal text "null".
        if (title == null ||
                "".equals(title.trim()) ||
                "null".equals(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(data.getTitle());
        }
        AppUtils.setImageUrl(imageView, AppUtils.buildResizedImageUrl(data.getImg(), 0));
        // The price row is hidden only when both price strings are empty; if either one is
        // present, both price views are filled.
        if (ServiceRegistry.getStringHelper().isEmpty(data.price) && ServiceRegistry.getStringHelper().isEmpty(data.oldPrice)) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            priceView.setText(ServiceRegistry.getService(TextFormatter.class).highlight(data.price, 10, 14));
            // Tags are stripped from the old price and the result is put into the price_prefix
            // format; the strikethrough then covers the whole formatted text, prefix included.
            String oldPrice = ServiceRegistry.getService(TextFormatter.class).stripTags(data.oldPrice);
            String oldPriceText = String.format(ServiceRegistry.getAppEnvironment().getString(R.string.price_prefix), oldPrice);
            SpannableString oldPriceSpan = new SpannableString(oldPriceText);
            oldPriceSpan.setSpan(new StrikethroughSpan(), 0, oldPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            oldPriceView.setText(oldPriceSpan);
        }
        preTextView.setText(data.preText);
        sufTextView.setText(data.sufText);
        // Only the first button's text is used; with no buttons the confirm button keeps its
        // layout text.
        if (!ServiceRegistry.getCollectionHelper().isEmptyList(data.buttons)) {
            confirmButton.setText(data.buttons.get(0).buttonText);
        }
        // A countdown of one second or less starts no timer, so the countdown text stays as laid
        // out and the dialog does not close by itself.
        if (data.countDown <= 1000) {return;}
        // Integer division drops any partial second: a countDown of 5500 gives 5.
        remainingSeconds = (int) (data.countDown / 1000L);
        // interval emits 0 at once and then 1, 2 and so on each second. Taking remainingSeconds +
        // 1 values and subtracting each from remainingSeconds gives 5, 4, 3, 2, 1, 0 when
        // remainingSeconds is 5, so zero is shown before the stream completes. Ticks are produced
        // on the computation scheduler and delivered on the main thread, so onNext can update
        // views.
        subscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .lift(new OperatorTake<Long>(remainingSeconds + 1))
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        NBSRunnableInstrumentation.preRunMethod(this);
                        Long remaining = remainingSeconds - aLong;
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return remaining;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // Completion comes right after the 0 tick, so the dialog closes by itself
                        // when time runs out.
                        dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Splits the remaining seconds into parts: 3725 gives hour 1, minuteOrder
                        // 125, minute 2 and second 5, shown as "1", "02", "05"; hours are not
                        // padded.
                        Long hour = aLong / 60 / 60;
                        Long minuteOrder = aLong % (60 * 60);
                        Long minute = minuteOrder / 60;
                        Long secondOrder = minuteOrder % 60;
                        Long second = secondOrder;
                        // The view is checked before each tick updates it.
                        if (countDownView != null) {
                            countDownView.setText(String.format(ServiceRegistry.getAppEnvironment().getString(R.string.countdown_text), hour + "",
                                    formatTimeUnit(minute), formatTimeUnit(second)));
                        }
                    }
                });
    }

    @Override
    public void bindView(BaseDialogPresenter presenter, @NonNull View root) {
        ConstraintLayout rootLayout = root.findViewById(R.id.countdown_layout_content);
        titleView = root.findViewById(R.id.countdown_tv_title);
        imageView = root.findViewById(R.id.countdown_sdv_img);
        priceLayout = root.findViewById(R.id.countdown_layout_price);
        priceView = root.findViewById(R.id.countdown_tv_price);
        oldPriceView = root.findViewById(R.id.countdown_tv_old_price);
        preTextView = root.findViewById(R.id.countdown_tv_pre);
        sufTextView = root.findViewById(R.id.countdown_tv_suf);
        countDownView = root.findViewById(R.id.countdown_tv_countdown);
        countDownView.setTypeface(AppFonts.akrobatExtraBold);
        confirmButton = root.findViewById(R.id.countdown_btn_confirm);
        // The confirm and close buttons both route to onClick, which tells them apart by view id.
        confirmButton.setOnClickListener(this);
        mIvClose = root.findViewById(R.id.common_dialog_close_btn);
        mIvClose.setOnClickListener(this);
    }

    /**
     * Pads single digits to two characters: 7 becomes "07", while 12 stays "12".
     */
    private static String formatTimeUnit(long unit) {
        return unit > 9 ? unit + "" : "0" + unit;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.countdown_btn_confirm) {
            // Confirm always reports code 1004 with the whole config first. Only when
            // confirmEnabled is set does it close the dialog and stop the ticker, so a later
            // completion cannot call dismissDialog again.
            sendResultWithData(1004, config);
            if (confirmEnabled) {
                dismissDialog();
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        } else if (v.getId() == R.id.common_dialog_close_btn) {
            // Close reports code 1000, always dismisses, and stops the ticker.
            sendResultWithData(1000, config);
            dismissDialog();
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        // Stops the ticker so it does not keep updating views or dismissing after the dialog is
        // destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Keep
    public static class CountDownPopParams {

        private String title;
        private String img;
        private String price;
        private String oldPrice;
        private String preText;
        private String sufText;
        private long countDown;
        private List<ButtonVo> buttons;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getOldPrice() {
            return oldPrice;
        }

        public String getPreText() {
            return preText;
        }

        public String getSufText() {
            return sufText;
        }

        public long getCountDown() {
            return countDown;
        }

        public List<ButtonVo> getButtons() {
            return buttons;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setOldPrice(String oldPrice) {
            this.oldPrice = oldPrice;
        }

        public void setPreText(String preText) {
            this.preText = preText;
        }

        public void setSufText(String sufText) {
            this.sufText = sufText;
        }

        public void setCountDown(long countDown) {
            this.countDown = countDown;
        }

        public void setButtons(List<ButtonVo> buttons) {
            this.buttons = buttons;
        }
    }

    @Keep
    public static class ButtonVo {
        private String buttonText;
        private String jumpUrl;

        public String getButtonText() {
            return buttonText;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }


        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }

}
