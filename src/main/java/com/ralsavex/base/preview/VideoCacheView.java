package com.ralsavex.base.preview;

import android.view.View;

import com.ralsavex.uilib.vo.MediaVo;

import app.player2.PlayerViewHolder;

/**
 * A pager's video page: its item view and media (as {@link PlayerViewHolder}), plus the playback
 * position saved when the page's player is released.
 */
public class VideoCacheView extends PlayerViewHolder {
    public long position;

    public VideoCacheView(View view) {
        super(view);
    }

    public View getView() {
        return view;
    }

    public MediaVo getMediaVo() {
        return media;
    }

    public void setMediaVo(MediaVo media) {
        this.media = media;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
