package image.editor.activityresult;

import androidx.activity.result.ActivityResultCallback;

import com.ralsavex.module.image.editor.ui.base.BaseActivity;

import m.k.b.h_2;

public final class ActivityResultCallback2 implements ActivityResultCallback {
    public final BaseActivity activity;

    public ActivityResultCallback2(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The result must be a Boolean. It is passed on with the activity's resultData as read at
     * callback time.
     */
    @Override
    public final void onActivityResult(Object obj) {
        BaseActivity this0 = activity;
        Boolean result = (Boolean) obj;
        h_2.g(this0, "this$0");
        h_2.f(result, "it");
        this0.handleResult(result, this0.resultData);
    }
}
