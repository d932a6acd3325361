/*
 * Observes values emitted by the file saving helper. Each value is cast to FileMeta, then the
 * helper and the value pass the Kotlin parameter checks. A value of another type throws
 * ClassCastException, and a null value fails the check.
 */
package image.editor.save;

import androidx.lifecycle.Observer;

import com.ralsavex.module.image.editor.ui.FileSaveHelper;

import kotlin.jvm.internal.Intrinsics;

/**
 * Observer of file save results.
 */
public final class FileSaveObserver implements Observer {
    public final FileSaveHelper helper;

    public FileSaveObserver(FileSaveHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onChanged(Object value) {
        FileSaveHelper helper = this.helper;
        FileSaveHelper.FileMeta fileMeta = (FileSaveHelper.FileMeta) value;
        Intrinsics.checkNotNullParameter(helper, "this$0");
        Intrinsics.checkNotNullParameter(fileMeta, "fileMeta");
    }
}
