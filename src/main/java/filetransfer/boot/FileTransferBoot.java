/*
 * Marked with @Boot under a fixed name; on onConfigure it hands the application context from the
 * module config to AppContextHolder.init.
 */
package filetransfer.boot;

import androidx.annotation.NonNull;

import com.ralsavex.module.core.boot.Boot;

import app.boot.ModuleConfig;
import app.boot.callback.ConfigCallback;
import app.filetransfer.AppContextHolder;

/**
 * filetransfer Boot
 */
@Boot(name = "com.ralsavex.module.filetransfer:core:FileTransferBoot")
public class FileTransferBoot implements ConfigCallback {

    @Override
    public void onConfigure(@NonNull ModuleConfig config) {
        AppContextHolder.init(config.application.getApplicationContext());
    }
}
