/* Stand-in for the Tencent LiteAV UGC SDK's recorder types (com.tencent.liteav:LiteAVSDK_UGC, not served by the
 * registry): the recording settings, the result and the listener the recorder calls.
 */
package com.tencent.ugc;

import android.os.Bundle;

public class TXRecordCommon {
    public static final int EVT_ID_PAUSE = 1;
    public static final int EVT_CAMERA_CANNOT_USE = 3;

    public static class TXUGCCustomConfig {
        public int videoResolution;
        public int videoFps;
        public int videoBitrate;
        public int videoGop;
        public int audioSampleRate;
        public boolean isFront;
        public boolean touchFocus;
        public boolean needEdit;
        public int minDuration;
        public int maxDuration;
    }

    public static class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }

    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle params);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }
}
