/* Stand-in for the Tencent LiteAV UGC SDK's short-video recorder (com.tencent.liteav:LiteAVSDK_UGC, not served by
 * the registry; a device SDK). It records nothing real: while "recording" it counts time on the main looper and
 * reports progress; pausing closes a part file in the part folder; stopping joins the parts into the video file,
 * writes a cover image and reports the result, as the recorder's listener expects. Parts and video are MP4 files
 * holding their length and a video track of the back camera's 640 x 480 stream turned upright, with no samples.
 */
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TXUGCRecord {
    private static TXUGCRecord instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();
    private TXRecordCommon.ITXVideoRecordListener listener;
    private TXRecordCommon.TXUGCCustomConfig config;
    private String videoPath;
    private String partFolder;
    private String coverPath;
    private long segmentStart = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onRecordProgress(partsManager.getDuration() + SystemClock.elapsedRealtime() - segmentStart);
            }
            handler.postDelayed(this, 100);
        }
    };

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord();
        }
        return instance;
    }

    public void setHomeOrientation(int orientation) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setMute(boolean mute) {
    }

    public void setRecordSpeed(int speed) {
    }

    public void setReverb(int reverb) {
    }

    public void setAspectRatio(int ratio) {
    }

    public int startCameraCustomPreview(TXRecordCommon.TXUGCCustomConfig config, TXCloudVideoView view) {
        this.config = config;
        return 0;
    }

    public void stopCameraPreview() {
        config = null;
    }

    public boolean stopBGM() {
        return true;
    }

    public boolean pauseBGM() {
        return true;
    }

    public boolean resumeBGM() {
        return true;
    }

    public TXUGCPartsManager getPartsManager() {
        return partsManager;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    /** 0 on start; -1 while already recording, -2 without a camera preview. */
    public int startRecord(String videoPath, String partFolder, String coverPath) {
        if (segmentStart >= 0) {
            return -1;
        }
        if (config == null) {
            return -2;
        }
        this.videoPath = videoPath;
        this.partFolder = partFolder;
        this.coverPath = coverPath;
        startSegment();
        return 0;
    }

    public int pauseRecord() {
        if (segmentStart < 0) {
            return -1;
        }
        closeSegment();
        if (listener != null) {
            listener.onRecordEvent(TXRecordCommon.EVT_ID_PAUSE, null);
        }
        return 0;
    }

    public int resumeRecord() {
        if (segmentStart >= 0 || videoPath == null || config == null) {
            return -1;
        }
        startSegment();
        return 0;
    }

    public int stopRecord() {
        if (videoPath == null) {
            return -1;
        }
        if (segmentStart >= 0) {
            closeSegment();
        }
        final TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.videoPath = videoPath;
        result.coverPath = coverPath;
        try {
            if (partsManager.getPartsPathList().isEmpty()) {
                throw new IOException("no recorded part");
            }
            join(videoPath);
            if (coverPath != null) {
                try (OutputStream out = new FileOutputStream(coverPath)) {
                    Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
            }
        } catch (IOException e) {
            result.retCode = -1;
            result.descMsg = e.getMessage();
        }
        videoPath = null;
        final TXRecordCommon.ITXVideoRecordListener target = listener;
        if (target != null) {
            handler.post(() -> target.onRecordComplete(result));
        }
        return 0;
    }

    public boolean switchCamera(boolean isFront) {
        if (config != null) {
            config.isFront = isFront;
        }
        return true;
    }

    public boolean toggleTorch(boolean enable) {
        return config != null && !config.isFront;
    }

    public int getMaxZoom() {
        return 4;
    }

    public boolean setZoom(int value) {
        return value >= 1 && value <= getMaxZoom();
    }

    public void release() {
        handler.removeCallbacks(tick);
        segmentStart = -1;
        listener = null;
        config = null;
        synchronized (TXUGCRecord.class) {
            instance = null;
        }
    }

    private void startSegment() {
        segmentStart = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, 100);
    }

    /** Ends the running segment as a part file holding its length. */
    private void closeSegment() {
        handler.removeCallbacks(tick);
        long duration = SystemClock.elapsedRealtime() - segmentStart;
        segmentStart = -1;
        File dir = new File(partFolder != null ? partFolder : new File(videoPath).getParent());
        dir.mkdirs();
        File part = new File(dir, "part_" + partsManager.getPartsPathList().size() + "_" + System.nanoTime() + ".mp4");
        try {
            writeMp4(part.getPath(), duration);
        } catch (IOException ignored) {
            // the part is counted with its length all the same; joining reports the missing file
        }
        partsManager.addPart(part.getPath(), duration);
    }

    /** The video lasts as long as its parts; a missing part fails the join. */
    private void join(String path) throws IOException {
        for (String part : partsManager.getPartsPathList()) {
            if (!new File(part).isFile()) {
                throw new FileNotFoundException(part);
            }
        }
        writeMp4(path, partsManager.getDuration());
    }

    /** ftyp, then moov: the movie header (mvhd, in ms) and one video track (tkhd with its size, mdia > hdlr "vide"). */
    private static void writeMp4(String path, long durationMs) throws IOException {
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeInt(8 + 108 + 141);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0); // version 0, no flags
            out.writeLong(0); // created, modified
            out.writeInt(1000);
            out.writeInt((int) durationMs);
            out.writeInt(0x10000); // rate 1.0
            out.writeShort(0x100); // volume 1.0
            out.write(new byte[10]);
            for (int m : matrix) {
                out.writeInt(m);
            }
            out.write(new byte[24]);
            out.writeInt(2); // next track id
            out.writeInt(141);
            out.writeBytes("trak");
            out.writeInt(92);
            out.writeBytes("tkhd");
            out.writeInt(3); // enabled, in movie
            out.writeLong(0);
            out.writeInt(1); // track id
            out.writeInt(0);
            out.writeInt((int) durationMs);
            out.write(new byte[16]); // reserved, layer, group, volume
            for (int m : matrix) {
                out.writeInt(m);
            }
            out.writeInt(480 << 16);
            out.writeInt(640 << 16);
            out.writeInt(41);
            out.writeBytes("mdia");
            out.writeInt(33);
            out.writeBytes("hdlr");
            out.writeLong(0);
            out.writeBytes("vide");
            out.write(new byte[13]); // reserved, empty name
        }
    }
}
