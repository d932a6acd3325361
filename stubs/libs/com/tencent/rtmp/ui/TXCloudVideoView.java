/* Stand-in for the Tencent LiteAV UGC SDK's preview view (com.tencent.liteav:LiteAVSDK_UGC, not served by the
 * registry): a plain frame the recorder stand-in renders nothing into.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
