/*
 * Implements PlayerApi with an Android MediaPlayer that draws into a SurfaceView. initSurface must
 * run first: every other method null-checks mediaPlayer and otherwise does nothing or returns 0 or
 * false. prepare sets the data source and prepares synchronously, then registers a listener that
 * records the aspect ratio, starts playback and turns on looping. The surface callback sizes the
 * view from that ratio and attaches the display. It also saves the holder so a later player can
 * reuse it.
 */
package app.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import app.util3.AppUtils;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SurfaceVideoPlayer implements PlayerApi {
   /**
    * This is width divided by height, set in onPrepared. For example, 1280x720 gives about 1.778.
    */
   public float videoAspectRatio;
   @Nullable
   public MediaPlayer mediaPlayer;
   @Nullable
   public SurfaceHolder surfaceHolder;
   @NotNull
   public final SurfaceView surfaceView;

   @Override
   public void reset() {
      MediaPlayer player = this.mediaPlayer;
      if (player != null) {
         player.stop();
      }

      // Calling stop before reset returns the player to the idle state, where prepare's
      // setDataSource is allowed again.
      player = this.mediaPlayer;
      if (player != null) {
         player.reset();
      }

   }

   @Override
   public void prepare(@NotNull final Context context, @NotNull String mediaPath) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(mediaPath, "mediaPath");

      // prepare() blocks until the media is ready. An IOException from either call shows a toast
      // and finishes the context, so the context must be an Activity or the cast throws.
      try {
         MediaPlayer player = this.mediaPlayer;
         if (player != null) {
            player.setDataSource(mediaPath);
         }

         player = this.mediaPlayer;
         if (player != null) {
            player.prepare();
         }

         player = this.mediaPlayer;
         if (player != null) {
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
               @Override
               public final void onPrepared(MediaPlayer it) {
                  Intrinsics.checkExpressionValueIsNotNull(it, "it");
                  int videoWidth = it.getVideoWidth();
                  int videoHeight = it.getVideoHeight();
                  SurfaceVideoPlayer.this.videoAspectRatio = (float)videoWidth / (float)videoHeight;
                  MediaPlayer player = SurfaceVideoPlayer.this.mediaPlayer;
                  if (player == null) {
                     Intrinsics.throwNpe();
                  }

                  player.start();
                  player = SurfaceVideoPlayer.this.mediaPlayer;
                  if (player == null) {
                     Intrinsics.throwNpe();
                  }

                  // Looping makes playback restart from the beginning when the media ends.
                  player.setLooping(true);
               }
            });
         }
      } catch (IOException e) {
         AppUtils.showToast(context, "请确认你传入的视频能够播放！");
         ((Activity)context).finish();
      }

   }

   @Override
   public void pause() {
      MediaPlayer player = this.mediaPlayer;
      if (player != null) {
         player.pause();
      }

   }

   @Override
   public void start() {
      MediaPlayer player = this.mediaPlayer;
      if (player != null) {
         player.start();
      }

   }

   public void initSurface() {
      // The previous player is released before a fresh one is created, so calling initSurface
      // again discards any prepared media.
      MediaPlayer previous = this.mediaPlayer;
      if (previous != null) {
         previous.release();
      }
      mediaPlayer = new MediaPlayer();
      SurfaceHolder surfaceHolder = this.surfaceView.getHolder();
      SurfaceHolder currentHolder = this.surfaceHolder;
      // If a surface was already seen, the new player draws into it straight away instead of
      // waiting for another surfaceChanged.
      if (currentHolder != null) {
         MediaPlayer player = this.mediaPlayer;
         if (player == null) {
            Intrinsics.throwNpe();
         }

         player.setDisplay(currentHolder);
      }

      // The callback is added only when no player existed before, so repeated initSurface calls
      // never stack callbacks on the holder.
      if (previous == null) surfaceHolder.addCallback(new SurfaceHolder.Callback() {
         @Override
         @SuppressLint({"LongLogTag"})
         public void surfaceChanged(@Nullable SurfaceHolder holder, int format, int width, int height) {
            SurfaceView view = SurfaceVideoPlayer.this.surfaceView;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            // The height follows the video's shape. For example, a 1080-pixel-wide surface with
            // ratio 1.778 gets 1080 / 1.778, cast to 607.
            layoutParams.height = (int)((float)width / SurfaceVideoPlayer.this.videoAspectRatio);
            MediaPlayer player = SurfaceVideoPlayer.this.mediaPlayer;
            if (player == null) {
               Intrinsics.throwNpe();
            }

            player.setDisplay(holder);
            // The holder is saved so a later initSurface can attach its new player to this
            // surface.
            SurfaceVideoPlayer.this.surfaceHolder = holder;
         }

         @Override
         public void surfaceCreated(@Nullable SurfaceHolder holder) {
         }

         @Override
         public void surfaceDestroyed(@Nullable SurfaceHolder holder) {
         }
      });
   }

   @Override
   public int getCurrentPosition() {
      MediaPlayer player = this.mediaPlayer;
      // This returns zero when no player exists yet.
      return player != null ? player.getCurrentPosition() : 0;
   }

   @Override
   public int getDuration() {
      MediaPlayer player = this.mediaPlayer;
      return player != null ? player.getDuration() : 0;
   }

   @Override
   public boolean isPlaying() {
      MediaPlayer player = this.mediaPlayer;
      return player != null ? player.isPlaying() : false;
   }

   @Override
   public void seekToPosition(long position) {
      // API 26 added the long seekTo with a mode; SEEK_CLOSEST lands on the nearest frame rather
      // than a sync frame.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         MediaPlayer player = this.mediaPlayer;
         if (player != null) {
            player.seekTo(position, MediaPlayer.SEEK_CLOSEST);
         }
      } else {
         MediaPlayer player = this.mediaPlayer;
         if (player != null) {
            // Before API 26, seekTo takes an int, so the long position is narrowed.
            player.seekTo((int)position);
         }
      }

   }

   public SurfaceVideoPlayer(@NotNull SurfaceView surfaceView) {
      Intrinsics.checkParameterIsNotNull(surfaceView, "surfaceView");
      this.surfaceView = surfaceView;
   }
}
