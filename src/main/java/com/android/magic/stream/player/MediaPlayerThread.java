/*
 * Runs one MediaPlayer on its own looper thread and reports each stage of its lifecycle to a
 * client. The public methods only post tasks to the thread's handler, so every player call and the
 * mUrl and mPaused state stay on that one thread, in posting order. The player is built in
 * onLooperPrepared, which runs before the loop starts, so any posted task already finds it. A
 * fresh play resets the player and prepares it asynchronously, and the prepared callback starts
 * playback; a play of the paused URL only resumes.
 */
package com.android.magic.stream.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;

/**
 * The media player thread: runs the one {@code MediaPlayer} on its own looper.
 */
class MediaPlayerThread extends HandlerThread {
    private final IMediaPlayerThreadClient mClient;
    private final Handler mHandler;
    private MediaPlayer mMediaPlayer;
    private String mUrl;
    private boolean mPaused;

    MediaPlayerThread(IMediaPlayerThreadClient client) {
        super("MediaPlayerThread");
        mClient = client;
        start();
        // getLooper blocks until the started thread has created its looper, so start must come
        // before it.
        mHandler = new Handler(getLooper());
    }

    @Override
    protected void onLooperPrepared() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> startPlayer());
        mMediaPlayer.setOnCompletionListener(mp -> mClient.onStop());
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mClient.onError(what, extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
    }

    private void startPlayer() {
        mPaused = false;
        mMediaPlayer.start();
        mClient.onPlaying();
    }

    void play(String url) {
        mHandler.post(() -> {
            // Pausing during preparation leaves mPaused false, so a later play of that URL does a
            // full set-up instead of a resume.
            if (mPaused && url.equals(mUrl)) {
                startPlayer();
                return;
            }
            mPaused = false;
            mUrl = url;
            mClient.onInitializePlayerStart();
            mMediaPlayer.reset();
            try {
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                mClient.onError(MediaPlayer.MEDIA_ERROR_IO, 0);
            }
        });
    }

    void pause() {
        mHandler.post(() -> {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mPaused = true;
            }
        });
    }

    void stopPlayer() {
        mHandler.post(() -> {
            mPaused = false;
            mMediaPlayer.stop();
            mClient.onStop();
        });
    }

    void shutDown() {
        mHandler.post(() -> {
            mMediaPlayer.release();
            quit();
        });
    }
}
