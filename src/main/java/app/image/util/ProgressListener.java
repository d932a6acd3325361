package app.image.util;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import app.lego.client.LegoInitializer;
import com.welbelix.supermancall.utils.VideoUtil$compressVideo$1$1$1;
import com.ralsavex.module.lego.logic.core.LegoClient;

import java.util.Map;

import kotlin.Pair;

import h.o.a.g.h_2;

import m.e.j_2;

import n.a.h2.o_2;

import t.i.g_2;

public final class ProgressListener implements h_2 {
  public final FragmentActivity activity;
  public final g_2 continuation;
  public final int index;

  public ProgressListener(int index, FragmentActivity activity, g_2 continuation) {
    this.index = index;
    this.activity = activity;
    this.continuation = continuation;
  }

  @Override
  public final void onProgress(float currentTime) {
    int i = this.index;
    FragmentActivity activity = this.activity;
    g_2 continuation = this.continuation;
    // Throttles logging to values within 0.01 above a multiple of 0.1. For example, 0.305 is
    // logged and 0.35 is not.
    if (currentTime % 0.1f < 0.01f) {
      Pair[] pairArr = new Pair[2];
      pairArr[0] = new Pair<>("index", String.valueOf(i));
      pairArr[1] = new Pair<>("progress", String.valueOf(currentTime));
      Map<String, String> objectToMap = j_2.v(pairArr);
      LegoClient legoClient = LegoInitializer.instance.client;
      // Logging is skipped while the client is unset.
      if (legoClient != null) {
        legoClient.writeLog("VideoUtil", "video_compress_progress", null, objectToMap);
      }
    }
    // Progress is forwarded on every call, whether or not it was logged.
    j.a.a0.i.b.e1(LifecycleOwnerKt.getLifecycleScope(activity), o_2.b_4, null, new VideoUtil$compressVideo$1$1$1(continuation, i, currentTime, null), 2, null);
  }
}
