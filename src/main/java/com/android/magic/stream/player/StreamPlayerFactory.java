package com.android.magic.stream.player;

import android.content.Context;

/**
 * {@code StreamPlayerFactory} is only factory class to get instance of
 * {@code StreamPlayer}, this class is only expected to be used at application layer
 */
public class StreamPlayerFactory {
    /**
     * Holds the single shared instance; it is created lazily and never reset here, so every caller
     * gets the same player.
     */
    private static StreamPlayerImplementation sStreamPlayerImplementation;
    /**
     * Get singleton object of stream player
     * @param context android context
     * @return singleton object of {@code StreamPlayer} or {@code null} if context is null
     */
    public static StreamPlayer getStreamPlayerInstance(Context context) {
        // A null context yields null instead of a player, so callers must check the result.
        if (context == null) {
            return null;
        }

        if (sStreamPlayerImplementation == null) {
            // Stores the application context rather than the caller's context, so a short-lived
            // activity passed in is not kept alive by the singleton.
            sStreamPlayerImplementation = new StreamPlayerImplementation(
                context.getApplicationContext());
        }

        return sStreamPlayerImplementation;
    }
}
