package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.ralsavex.module.warningdialog.DialogData;

/**
 * DialogContainerActivity's buttons: kind 0 throws the dialog data's throwable ("抛出异常"),
 * kind 1 closes the activity ("我知道了").
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogButtonListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            Throwable throwable = ((DialogData) target).getThrowable();
            throw throwable instanceof RuntimeException ? (RuntimeException) throwable : new RuntimeException(throwable);
        }
        ((Activity) target).finish();
    }
}
