/*
 * Drives the one shared StreamPlayer under Robolectric with the test itself as every listener,
 * recording each callback as a string in events and comparing that list after each step. Fake
 * media is registered through ShadowMediaPlayer, and play waits by sleeping and draining every
 * looper so posted tasks, prepare callbacks, scheduled errors and completions run. Because the
 * player and its play list carry over between tests, later expectations depend on the URLs that
 * earlier tests left in the list.
 */
package com.android.magic.stream.player;

import static android.media.MediaMetadataRetriever.METADATA_KEY_TITLE;
import static android.media.MediaPlayer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import java.io.IOException;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** One player serves the whole run, so the tests run in name order. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StreamPlayerTest implements StreamPlayerListener, TrackListener, MetadataListener {
    /**
     * A Vector, since the callbacks run on the media player thread while the test thread reads and
     * clears the list.
     */
    private final List<String> events = new Vector<>();
    private StreamPlayer player;

    @Before
    public void setUp() {
        player = StreamPlayerFactory.getStreamPlayerInstance(RuntimeEnvironment.getApplication());
        player.registerStreamPlayerListener(this);
    }

    private static MediaInfo media(int duration, String... urls) {
        MediaInfo info = new MediaInfo(duration, 0);
        for (String url : urls) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        }
        return info;
    }

    private void play(String url, long millis) {
        player.play(url);
        // Several rounds are needed because each drained callback can post more work, such as the
        // prepared callback starting playback.
        for (int i = 0; i < 3; i++) {
            SystemClock.sleep(millis);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    private void expect(String... expected) {
        assertEquals(Arrays.asList(expected), events);
        events.clear();
    }

    @Test
    public void a_getPlaySwitchPauseResumeStop() {
        assertSame(player, StreamPlayerFactory.getStreamPlayerInstance(RuntimeEnvironment.getApplication()));
        assertNull(StreamPlayerFactory.getStreamPlayerInstance(null));
        media(60000, "a", "b");
        play("a", 0);
        assertEquals("a", player.getPlayingUrl());
        play("b", 0);
        // Each fresh play reports its URL twice, at set-up and at start.
        expect("a", "a", "b", "b");
        player.pause();
        play("b", 0);
        // Resuming the paused URL skips set-up, so it reports once.
        expect("b");
        player.stop();
        // After stop this pause does nothing, so the next play of b is a fresh start that reports
        // twice, after the stop event.
        player.pause();
        play("b", 0);
        expect("stop", "b", "b");
    }

    @Test
    public void c_errorCodesMapToPlayerErrors() {
        for (int[] code : new int[][] {{MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_TIMED_OUT},
                {MEDIA_ERROR_SERVER_DIED, MEDIA_ERROR_UNSUPPORTED}, {MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_MALFORMED},
                {MEDIA_ERROR_SERVER_DIED, 0}}) {
            String url = "error" + code[0] + code[1];
            // The error is scheduled 1 ms into playback, which the 10 ms wait reaches.
            media(60000, url).scheduleErrorAtOffset(1, code[0], code[1]);
            play(url, 10);
        }
        // Drops the onPlaying events, whose URLs start with error, leaving only the mapped errors
        // in order.
        events.removeIf(event -> event.startsWith("error"));
        expect("PLAYER_TIMED_OUT", "PLAYER_UNSUPPORTED", "PLAYER_UNSUPPORTED", "PLAYER_UNKNOWN_ERROR");
    }

    @Test
    public void d_failingUrlIsDroppedTimeoutIsNot() {
        player.registerTrackListener((TrackListener) this);
        media(60000, "f");
        media(60000, "t").scheduleErrorAtOffset(1, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_TIMED_OUT);
        play("f", 0);
        play("t", 10);
        expect("f", "f", "t", "t", "PLAYER_TIMED_OUT");
        ShadowMediaPlayer.addException(DataSource.toDataSource("f"), new IOException());
        play("f", 0);
        // f is reported at set-up, then setDataSource throws, so the player moves to t, the entry
        // after f, and drops f.
        expect("f", "PLAYER_IO_ERROR", "track t", "t", "t");
        play("f", 0);
        // f was appended again after t and is now last, so its failure leaves no next track.
        expect("f", "PLAYER_IO_ERROR", "track null");
    }

    @Test
    public void e_endOfTrackPlaysTheNext() {
        player.registerTrackListener((TrackListener) this);
        media(20, "c", "d");
        play("c", 0);
        play("d", 0);
        events.clear();
        // Media lasts 20 ms, so the 30 ms wait lets c finish, move to d, and then d finish at the
        // end of the list.
        play("c", 30);
        expect("c", "c", "track d", "d", "d", "track null");
        player.unregisterTrackListener();
        play("c", 30);
        expect("c", "c", "d", "d");
    }

    @Test
    public void f_metadataOfEachStreamAndUnregistering() {
        player.unregisterStreamPlayerListener();
        media(60000, "m1", "m2", "m3");
        ShadowMediaMetadataRetriever.addMetadata("m1", METADATA_KEY_TITLE, "Title");
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource("m3"), new IllegalArgumentException());
        player.registerTrackListener((MetadataListener) this);
        play("m1", 0);
        play("m2", 0);
        play("m3", 0);
        // m2 has no title and m3's retriever throws, so both report null; with the stream listener
        // gone, no URL events appear.
        expect("title Title", "title null", "title null");
        player.unregisterTrackListener();
        play("m1", 0);
        expect();
    }

    @Test
    public void z_shutDownEndsTheThread() throws InterruptedException {
        Thread thread = ShadowLooper.getAllLoopers().stream()
            .filter(looper -> looper != Looper.getMainLooper()).findFirst().get().getThread();
        player.shutDown();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Override
    public void onPlaying(String url) {
        events.add(url);
    }

    @Override
    public void onError(StreamPlayerError error) {
        events.add(error.name());
    }

    @Override
    public void onPlayerStop() {
        events.add("stop");
    }

    @Override
    public void onTrackChanged(String mediaFile) {
        events.add("track " + mediaFile);
    }

    @Override
    public void onMetadataChanged(String metadata) {
        events.add("title " + metadata);
    }
}
