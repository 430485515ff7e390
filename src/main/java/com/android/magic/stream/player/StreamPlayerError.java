package com.android.magic.stream.player;

/**
 * Error code for {@code StreamPlayer}, this type applied to all playing url type
 *
 */
public enum StreamPlayerError {
    /**
     * Timeout does not stop playback; the other errors drop the url from the play list.
     */
    PLAYER_TIMED_OUT,  // Player time out
    PLAYER_IO_ERROR,  // player IO error
    PLAYER_UNSUPPORTED,  // format of ads (parameter to play) is unsupported
    PLAYER_UNKNOWN_ERROR,  // unknown error happen
}
