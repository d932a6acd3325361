/*
 * Base class for the overlay that controls the video player. Subclasses build their views in
 * init(), receive each reported player state through onStateChanged together with the player's
 * targetState, clear themselves in reset(), and get the player as a PlaybackProgress through
 * setVideoPlayer. A shared helper formats a millisecond time as minutes and two-digit seconds for
 * display.
 */
package com.ralsavex.uilib.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.player2.PlaybackProgress;

import java.util.Locale;

/**
 * 这个是视频播放器的控制器，由子类定制。
 */
public abstract class ZZControllerProtocol extends FrameLayout {
    public Context context;

    public ZZControllerProtocol(@NonNull Context context) {
        this(context, null);
    }

    public ZZControllerProtocol(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZZControllerProtocol(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // context is stored before init() runs so subclasses can use it there. init() is called
        // from this constructor, before a subclass's constructor body and field initializers run,
        // so a field it fills must not also have an initializer.
        this.context = context;
        init();
    }

    /**
     * 初始化控制图
     */
    public abstract void init();

    /**
     * 当{@link ZZVideoPlayer#state}改变的时候调用
     *
     * @param targetState {@link ZZVideoPlayer#targetState}
     * @param state       新状态
     */
    public abstract void onStateChanged(int targetState, int state);

    /**
     * 当{@link ZZVideoPlayer#release()}时，清空播放通知
     */
    public abstract void reset();


    /**
     * 设置视频播放器
     *
     * @param track 视频播放器
     */
    public abstract void setVideoPlayer(PlaybackProgress track);

    // 把毫秒格式化为“分:秒”，不足半秒的部分舍去，否则进一秒
    public String formatTime(long time) {
        // Example: 89500 ms gives 89 + 1 = 90 seconds, shown as 1:30; 89499 ms gives 89 seconds,
        // shown as 1:29.
        long totalSeconds = time / 1000 + (time % 1000 >= 500 ? 1 : 0);
        long minutes = totalSeconds / 60;
        // The remainder after whole minutes, the same as totalSeconds % 60.
        long seconds = totalSeconds - totalSeconds / 60 * 60;
        return String.format(Locale.CHINESE, "%d:%02d", minutes, seconds);
    }
}
