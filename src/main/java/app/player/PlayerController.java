/*
 * Holds a PlayerApi inside a window from startPosition to duration by polling. Each updatePosition
 * pass seeks back to startPosition and restarts playback whenever the position falls outside the
 * window. It then posts a PositionSyncTask that calls updatePosition again, so one call starts a
 * loop that keeps rescheduling itself. The Handler is built with no arguments, so the loop runs on
 * the Looper of the thread that constructed the controller.
 */
package app.player;

import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PlayerController {
    @NotNull
    public Handler handler;
    public final PlayerApi player;
    public long startPosition;
    public long duration;

    // Keeps playback inside [startPosition, duration] and re-checks every 16 ms.
    public static final void updatePosition(PlayerController controller) {
        // A zero duration, or one below startPosition, falls back to the player's full length. For
        // example, startPosition 5000 with duration 0 takes getDuration(), say 60000, giving a
        // window of 5000 to 60000.
        if (controller.duration == 0L || controller.duration < controller.startPosition) {
            controller.duration = controller.player.getDuration();
        }

        if ((long)controller.player.getCurrentPosition() > controller.duration || (long)controller.player.getCurrentPosition() < controller.startPosition) {
            controller.player.seekToPosition(controller.startPosition);
            controller.player.start();
        }
        Handler handler = controller.handler;
        byte delay = 16;
        PositionSyncTask task = new PositionSyncTask(controller);
        handler.postDelayed(task, delay);
    }

    public PlayerController(@NotNull PlayerApi mPlayer) {
        Intrinsics.checkParameterIsNotNull(mPlayer, "mPlayer");

        this.player = mPlayer;
        this.handler = new Handler();
    }
}
