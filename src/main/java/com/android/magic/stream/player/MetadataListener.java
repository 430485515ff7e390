/*
 * Callback interface that reports changed stream metadata text to a listener.
 */
package com.android.magic.stream.player;

import android.support.annotation.Nullable;

public interface MetadataListener {
    /**
     * Metadata may be null, so implementations must handle its absence.
     */
    void onMetadataChanged(@Nullable String metadata);
}
