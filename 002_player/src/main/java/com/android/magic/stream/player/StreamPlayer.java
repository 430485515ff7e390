package com.android.magic.stream.player;

import android.support.annotation.NonNull;

/**
 * Interface to /stream/player
 */
public interface StreamPlayer {
    /**
     * Play an url.
     * @param url url to play.
     */
    void play(@NonNull String url);

    /**
     * Pause playback.
     */
    void pause();

    /**
     * Stop playback.
     */
    void stop();

    /**
     * Shut down this player.
     */
    void shutDown();

    /**
     * Getter for playingUrl
     * @return playingUrl
     */
    String getPlayingUrl();

    /**
     * Register a stream player listener.
     * @param listener StreamPlayerListener to get status callbacks.
     */
    void registerStreamPlayerListener(StreamPlayerListener listener);

    /**
     * Unregister current listener.
     */
    void unregisterStreamPlayerListener();

    /**
     * Register a metadata listener, this will get current audio stream's metadata changes (if it's
     * possible to get any).
     * @param metadataListener MetadataListener to get callback.
     */
    void registerTrackListener(MetadataListener metadataListener);

    /**
     * Unregister current track listener.
     */
    void unregisterTrackListener();
}
