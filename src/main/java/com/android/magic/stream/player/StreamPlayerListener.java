package com.android.magic.stream.player;

/**
 * {@code StreamPlayerListener} listens to player events from media player thread.
 * TODO: Use URI instead of String
 */
public interface StreamPlayerListener {
    /**
     * called when the media file is actually being playing, usually this callback
     * is called twice: one for buffering, one for play
     *
     * @param url url being played
     */
    void onPlaying(String url);

    /**
     * called when any error happens, url is deleted from play list if error is
     * one of {@code PLAYER_IO_ERROR, PLAYER_UNSUPPORTED, PLAYER_UNKNOWN_ERROR}
     * and other urls are continuously played.
     * if error is {@code PLAYER_TIMED_OUT} {@code StreamPlayer} will not stop
     * playing automatically
     *
     * @param error player error code
     */
    void onError(StreamPlayerError error);

    /**
     * called when {@code StreamPlayer.stop()} is called
     */
    void onPlayerStop();
}
