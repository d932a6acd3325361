/* Stand-in for Luban's (image compressor, not served by the registry) compress listener. */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
