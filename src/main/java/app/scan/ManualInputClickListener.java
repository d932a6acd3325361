/*
 * Submits text typed into the scanner's input field as if it were a scan result. Blank input
 * produces a short toast and no result. Otherwise the text is wrapped in a ZXing Result and passed
 * to the activity's onScanResult.
 */
package app.scan;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.Result;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralsavex.module.scanner.QRCodeScannerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ManualInputClickListener implements View.OnClickListener {

    public final QRCodeScannerActivity activity;

    public ManualInputClickListener(QRCodeScannerActivity qRCodeScannerActivity) {
        this.activity = qRCodeScannerActivity;
    }

    @Override
    public final void onClick(View view) {
        QRCodeScannerActivity activity = this.activity;
        NBSActionInstrumentation.onClickEventEnter(view);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        EditText editText = activity.inputEditText;
        // An empty field ends here, and the instrumentation exit hook is called before the early
        // return so it still pairs with the enter call.
        if (TextUtils.isEmpty(String.valueOf(editText != null ? editText.getText() : null))) {
            Toast.makeText(activity, "输入内容不能为空", Toast.LENGTH_SHORT).show();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        EditText text = activity.inputEditText;
        // The Result carries only the text; its raw bytes, result points and barcode format are
        // all null.
        activity.onScanResult(new Result(String.valueOf(text != null ? text.getText() : null), null, null, null));
        NBSActionInstrumentation.onClickEventExit();
    }
}
