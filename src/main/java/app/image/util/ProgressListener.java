/*
 * Receives video compression progress for the item at index, sometimes logs it through the Lego
 * client, and forwards every update to a callback on the activity's UI thread. The callback gets
 * the index and the raw progress value, and is skipped once the activity has been destroyed.
 */
package app.image.util;

import androidx.fragment.app.FragmentActivity;

import app.lego.client.LegoInitializer;
import com.ralsavex.module.lego.logic.core.LegoClient;

import java.util.Map;

import app.video.VideoCompressor;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import rx.functions.Func2;

import kotlin.Pair;





public final class ProgressListener implements VideoCompressor.Listener {
  public final FragmentActivity activity;
  public final Func2<Integer, Float, Unit> continuation;
  public final int index;

  public ProgressListener(int index, FragmentActivity activity, Func2<Integer, Float, Unit> continuation) {
    this.index = index;
    this.activity = activity;
    this.continuation = continuation;
  }

  @Override
  public final void onProgress(float progress) {
    int index = this.index;
    FragmentActivity activity = this.activity;
    Func2<Integer, Float, Unit> continuation = this.continuation;
    // Logs only when the remainder of progress divided by 0.1 is under 0.01, thinning the log; for
    // example 0 leaves remainder 0 and logs, while 0.05 leaves 0.05 and does not.
    if (progress % 0.1f < 0.01f) {
      Pair[] pairArr = new Pair[2];
      pairArr[0] = new Pair<>("index", String.valueOf(index));
      pairArr[1] = new Pair<>("progress", String.valueOf(progress));
      Map<String, String> objectToMap = MapsKt.mapOf(pairArr);
      LegoClient legoClient = LegoInitializer.instance.client;
      // Nothing is logged while the Lego client is not set.
      if (legoClient != null) {
        legoClient.writeLog("VideoUtil", "video_compress_progress", null, objectToMap);
      }
    }
    // Posted on every call, not only logged ones; isDestroyed is checked when the runnable runs,
    // because the activity can be destroyed between posting and running.
    activity.runOnUiThread(() -> {
      if (!activity.isDestroyed()) {
        continuation.call(index, progress);
      }
    });
  }
}
