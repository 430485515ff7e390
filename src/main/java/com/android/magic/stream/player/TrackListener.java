package com.android.magic.stream.player;

import android.support.annotation.Nullable;

/**
 * {@code TrackListener} listens to player when this player is playing
 * a playlist. It's acceptable that {@code TrackListener} does
 * not have a {@code StreamPlayerListener}
 *
 */
public interface TrackListener {
    /**
     * called when there is no next track or current track is empty.
     * In this case track.isEmpty is true
     * player is paused when next track is empty
     *
     * @param mediaFile next track url
     */
    void onTrackChanged(@Nullable String mediaFile);
}
