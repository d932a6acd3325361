/*
 * Applies one self-check result to the activity's state. It updates the item at position and the
 * ok and error counters in beanLiveData, then refreshes that row in the adapter and re-emits
 * beanLiveData. Once nine results are counted, it sets the overall check status.
 */
package app.selfcheck.ui.actions;

import com.welbelix.supermancall.features.selfcheck.SelfCheckActivity;
import com.welbelix.supermancall.features.selfcheck.SelfCheckBean;
import com.welbelix.supermancall.features.selfcheck.SelfCheckListAdapter;
import com.welbelix.supermancall.features.selfcheck.SelfCheckStatus;

import kotlin.jvm.internal.Intrinsics;

public final class SelfCheckItemUpdateRunnable implements Runnable {
    public final int action;
    public final SelfCheckActivity activity;
    public final int position;

    @Override
    public final void run() {
        int currentErrorNum;
        int action = this.action;
        SelfCheckActivity activity = this.activity;
        int position = this.position;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // CHECK_RUNNING only sets the item status. CHECK_OK and CHECK_ERROR only add one to their
        // counter, and any other action changes neither.
        if (action != SelfCheckStatus.CHECK_RUNNING) {
            if (action == SelfCheckStatus.CHECK_OK) {
                SelfCheckBean okSource = activity.mState.getBeanLiveData().getValue();
                int okNum = okSource != null ? okSource.getOkNum() : 0;
                SelfCheckBean okTarget = activity.mState.getBeanLiveData().getValue();
                if (okTarget != null) {
                    okTarget.setOkNum(okNum + 1);
                }
            } else if (action == SelfCheckStatus.CHECK_ERROR) {
                SelfCheckBean errorSource = activity.mState.getBeanLiveData().getValue();
                int errorNum = errorSource != null ? errorSource.getErrorNum() : 9;
                SelfCheckBean errorTarget = activity.mState.getBeanLiveData().getValue();
                if (errorTarget != null) {
                    errorTarget.setErrorNum(errorNum + 1);
                }
            }
        } else {
            activity.mState.getItemList().get(position).setStatus(action);
        }
        // A result replaces the status only while the item is still running. A second result for
        // the same item keeps the first status but is still counted.
        if (activity.mState.getItemList().get(position).getStatus() == SelfCheckStatus.CHECK_RUNNING) {
            activity.mState.getItemList().get(position).setStatus(action);
        }
        SelfCheckListAdapter selfCheckListAdapter = activity.mState.getAdapter().get();
        if (selfCheckListAdapter != null) {
            selfCheckListAdapter.notifyItemChanged(position);
        }
        // Setting the same bean again makes LiveData notify its observers of the changed counts.
        activity.mState.getBeanLiveData().setValue(activity.mState.getBeanLiveData().getValue());
        SelfCheckBean okBean = activity.mState.getBeanLiveData().getValue();
        int currentOkNum = okBean != null ? okBean.getOkNum() : 0;
        SelfCheckBean errorBean = activity.mState.getBeanLiveData().getValue();
        if (errorBean != null) {
            currentErrorNum = errorBean.getErrorNum();
        } else {
            // With no bean the error count is taken as 9, so the check below reports CHECK_ERROR.
            currentErrorNum = 9;
        }
        // For example, 7 ok plus 2 errors reaches 9 and reports CHECK_ERROR, 9 ok plus 0 errors
        // reports CHECK_OK, and 8 in total reports nothing. Every later call repeats the report.
        if (currentOkNum + currentErrorNum >= 9) {
            if (currentErrorNum > 0) {
                activity.updateCheckStatus(SelfCheckStatus.CHECK_ERROR);
            } else {
                activity.updateCheckStatus(SelfCheckStatus.CHECK_OK);
            }
        }
    }

    public SelfCheckItemUpdateRunnable(int action, SelfCheckActivity selfCheckActivity, int position) {
        this.action = action;
        this.activity = selfCheckActivity;
        this.position = position;
    }
}
