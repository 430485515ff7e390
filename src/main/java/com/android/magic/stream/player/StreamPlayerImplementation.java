/*
 * Keeps a play list of every URL played, with no duplicates and in first-play order, and drives
 * the media player thread, whose callbacks come back through the client methods on that thread. A
 * fresh play reports onPlaying to the listener twice, once when set-up starts and once when
 * playback starts; a resume reports it once. When a track ends, or fails with anything but a
 * timeout, playNext moves to the list entry after the current URL and drops a failed URL.
 */
package com.android.magic.stream.player;

import static android.media.MediaPlayer.*;
import static com.android.magic.stream.player.StreamPlayerError.*;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The player behind {@code StreamPlayerFactory}; listeners hear it on the media player thread.
 */
class StreamPlayerImplementation implements StreamPlayer, IMediaPlayerThreadClient {
    private final MediaPlayerThread mMediaPlayerThread = new MediaPlayerThread(this);
    private final List<String> mPlayList = new ArrayList<>();
    private String mPlayingUrl;
    /**
     * Counts the stops asked for by stop(); each onStop uses up one of them, and only an onStop
     * with none pending counts as the end of a track.
     */
    private int mStopCalls;
    private StreamPlayerListener mListener;
    private TrackListener mTrackListener;
    private volatile MetadataListener mMetadataListener;

    StreamPlayerImplementation(Context context) {
    }

    @Override
    public synchronized void play(@NonNull String adUrl) {
        if (!mPlayList.contains(adUrl)) {
            mPlayList.add(adUrl);
        }
        mPlayingUrl = adUrl;
        mMediaPlayerThread.play(adUrl);
    }

    @Override
    public void pause() {
        mMediaPlayerThread.pause();
    }

    @Override
    public synchronized void stop() {
        mStopCalls++;
        mMediaPlayerThread.stopPlayer();
    }

    @Override
    public void shutDown() {
        mMediaPlayerThread.shutDown();
    }

    @Override
    public synchronized String getPlayingUrl() {
        return mPlayingUrl;
    }

    @Override
    public synchronized void registerStreamPlayerListener(StreamPlayerListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized void unregisterStreamPlayerListener() {
        mListener = null;
    }

    @Override
    public synchronized void registerTrackListener(TrackListener trackListener) {
        mTrackListener = trackListener;
    }

    @Override
    public void registerTrackListener(MetadataListener metadataListener) {
        mMetadataListener = metadataListener;
    }

    @Override
    public synchronized void unregisterTrackListener() {
        mTrackListener = null;
        mMetadataListener = null;
    }

    @Override
    public synchronized void onInitializePlayerStart() {
        if (mListener != null) {
            mListener.onPlaying(mPlayingUrl);
        }
    }

    @Override
    public void onPlaying() {
        onInitializePlayerStart();
        // Read once into a local because another thread may clear the volatile field between the
        // check and the call.
        MetadataListener metadataListener = mMetadataListener;
        if (metadataListener == null) {
            return;
        }
        String title = null;
        // The retriever runs on the media player thread without holding the lock; a stream whose
        // retriever throws reports a null title.
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(getPlayingUrl(), new HashMap<>());
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        } catch (RuntimeException | IOException e) {
            // the stream has no metadata
        }
        metadataListener.onMetadataChanged(title);
    }

    @Override
    public synchronized void onStop() {
        if (mStopCalls == 0) {
            playNext(false);
            return;
        }
        mStopCalls--;
        if (mListener != null) {
            mListener.onPlayerStop();
        }
    }

    @Override
    public synchronized void onError(int errorCode, int extra) {
        // Unknown and server-died errors carry the cause in extra, so (MEDIA_ERROR_UNKNOWN,
        // MEDIA_ERROR_TIMED_OUT) maps to PLAYER_TIMED_OUT, while (MEDIA_ERROR_SERVER_DIED, 0) ends
        // as PLAYER_UNKNOWN_ERROR.
        int code = errorCode == MEDIA_ERROR_UNKNOWN || errorCode == MEDIA_ERROR_SERVER_DIED
                ? extra : errorCode;
        StreamPlayerError error = code == MEDIA_ERROR_TIMED_OUT ? PLAYER_TIMED_OUT
                : code == MEDIA_ERROR_IO ? PLAYER_IO_ERROR
                : code == MEDIA_ERROR_UNSUPPORTED || code == MEDIA_ERROR_MALFORMED ? PLAYER_UNSUPPORTED
                : PLAYER_UNKNOWN_ERROR;
        if (mListener != null) {
            mListener.onError(error);
        }
        // A timed-out URL stays current and in the list; any other error skips ahead and drops the
        // failed entry.
        if (error != PLAYER_TIMED_OUT) {
            playNext(true);
        }
    }

    private void playNext(boolean dropPlayingUrl) {
        int index = mPlayList.indexOf(mPlayingUrl);
        // The next entry is read before the removal so index + 1 still points at it: with list [f,
        // t] and f failing, next is t and the list becomes [t]. An absent current URL gives index
        // -1 and picks the first entry.
        String next = index + 1 < mPlayList.size() ? mPlayList.get(index + 1) : null;
        if (dropPlayingUrl && index >= 0) {
            mPlayList.remove(index);
        }
        if (mTrackListener != null) {
            mTrackListener.onTrackChanged(next);
        }
        // When the current URL was the last entry, the track listener hears null and nothing more
        // plays.
        if (next != null) {
            mPlayingUrl = next;
            mMediaPlayerThread.play(next);
        }
    }
}
