/*
 * Keeps one lazily created, process-wide instance that may own a ManagedMediaPlayer; release frees
 * that player and clears the reference, so a second call does nothing. ManagedMediaPlayer is a
 * MediaPlayer that records in status the last lifecycle call it saw. Each override calls the
 * superclass first and updates status afterwards, so a call that throws leaves status unchanged.
 */
package com.ralsavex.module.webview.common.util;

import android.media.MediaPlayer;

import java.io.IOException;

public class MultimediaUtils {
    public ManagedMediaPlayer player;

    public volatile static MultimediaUtils instance;

    /**
     * Double-checked locking on the class; the volatile field lets the unlocked check see a fully
     * constructed instance.
     */
    public static MultimediaUtils getInstance() {
        if (instance == null) {
            synchronized (MultimediaUtils.class) {
                if (instance == null) {
                    instance = new MultimediaUtils();
                }
            }
        }
        return instance;
    }


    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static class ManagedMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {

        public enum Status {
            IDLE, INITIALIZED, STARTED, PAUSED, STOPPED, COMPLETED
        }

        public OnCompletionListener completionListener;
        public Status status;

        public ManagedMediaPlayer() {
            super();
            status = Status.IDLE;
            // Registers itself through super because the overridden setOnCompletionListener only
            // stores the listener, so completion sets COMPLETED before the caller's listener runs.
            super.setOnCompletionListener(this);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            status = Status.COMPLETED;
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        }

        @Override
        public void pause() throws IllegalStateException {
            super.pause();
            status = Status.PAUSED;
        }

        @Override
        public void reset() {
            super.reset();
            status = Status.IDLE;
        }

        @Override
        public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
            super.setDataSource(path);
            status = Status.INITIALIZED;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            completionListener = listener;
        }

        @Override
        public void start() {
            super.start();
            status = Status.STARTED;
        }

        @Override
        public void stop() throws IllegalStateException {
            super.stop();
            status = Status.STOPPED;
        }
    }
}
