/*
 * Plays a raw sound resource through one shared MediaPlayer, so starting a new sound cuts off the
 * one already playing.
 */
package com.qu.browser.manager;

import android.content.Context;
import android.media.MediaPlayer;

import java.lang.ref.WeakReference;

/**
 * 播放音效管理类。
 */

public class Mp3Manager {

    private MediaPlayer mMediaPlayer;

    private static class Mp3ManagerHolder {
        private static Mp3Manager INSTANCE = new Mp3Manager();
    }

    public static Mp3Manager getInstance() {
        return Mp3ManagerHolder.INSTANCE;
    }

    public void playMp3(Context context, int sourceId) {
        try {
            final WeakReference<Context> contextObj = new WeakReference<>(context);
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer.create(contextObj.get(), sourceId);
            } else {
                // The previous player is stopped and released before a new one is created, so at
                // most one player holds resources.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
                mMediaPlayer = MediaPlayer.create(contextObj.get(), sourceId);
            }
            mMediaPlayer.start();
            // On completion the player is released and the field is cleared, so the next call
            // takes the creation branch.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
            });
        } catch (Exception e) {
            // Any failure, including MediaPlayer.create returning null for an unplayable resource,
            // is only printed.
            e.printStackTrace();
        }
    }
}
