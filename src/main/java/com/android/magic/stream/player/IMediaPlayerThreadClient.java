package com.android.magic.stream.player;

/**
 * Callbacks from the media player thread, package-private, so only classes in this package
 * implement them.
 */
interface IMediaPlayerThreadClient {
    /**
     * Invoked when player thread is initializing a media player
     */
    void onInitializePlayerStart();

    /**
     * Called when player changes state to started
     */
    void onPlaying();

    /**
     * Called when player stops playing
     */
    void onStop();

    /**
     * Called when player throws an error
     * @param errorCode error code
     * @param extra additional information about error
     */
    void onError(int errorCode, int extra);
}
