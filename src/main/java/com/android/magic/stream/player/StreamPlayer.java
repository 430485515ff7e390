package com.android.magic.stream.player;

import android.support.annotation.NonNull;

/**
 *
 * Interface to be used for control ad-frontend player
 */
public interface StreamPlayer {
    /**
     * Play ad url. Expected url type is m3u8
     * @param adUrl ad url
     */
    void play(@NonNull String adUrl);

    /**
     * Pause currently playing ad. If current status is not {@code STARTED}
     * calling this method do nothing
     */
    void pause();

    /**
     * Stop playing currently playing ad
     */
    void stop();

    /**
     * Shutdown this player. Do not use this player after {@code shutDown} is called
     */
    void shutDown();

    /**
     * get url playing by media player
     *
     * @return url in media player, same as parameter passed to {@code play}
     */
    String getPlayingUrl();

    /**
     * Register a {@code StreamPlayerListener} to receive player states callback.
     * Use {@code unregisterStreamPlayerListener} to unregister this call back
     *
     * @param listener listener to register
     */
    void registerStreamPlayerListener(StreamPlayerListener listener);

    /**
     * unregister this call back
     */
    void unregisterStreamPlayerListener();

    /**
     * Register a {@code TrackListener} to receive track changed callback when
     * {@code StreamPlayer} is playing a playlist.
     * If stream player is not playing a playlist, just do not call this method
     * @param trackListener listener to register
     */
    void registerTrackListener(TrackListener trackListener);

    /**
     * Register a metadata listener, this will get current audio stream's metadata changes (if it's
     * possible to get any).
     * @param metadataListener MetadataListener to get callback.
     */
    void registerTrackListener(MetadataListener metadataListener);

    /**
     * unregister this call back
     */
    void unregisterTrackListener();
}
