/*
 * Checks the audition bar on the compose screen. ffmpeg writes a 3 s tone into the Music folder,
 * and compose is started with the first library song through its own starter, the way a tool's
 * more sheet does. A tap on play must start playback of that file and turn the button to pause.
 * Once the song has ended the button must show play again.
 */
package com.zalletia.musiceditor;

import android.app.Activity;
import android.os.Environment;
import android.widget.ImageView;

import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.ui.ComposeActivity;
import com.zalletia.musiceditor.ui.HomeActivity;
import com.zalletia.musiceditor.ui.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongAuditionViewTest {

    /** A tool opened with a library song (as its "more" sheet does): the audition bar plays it. */
    @Test
    public void playsTheSongThatTheScreenHolds() {
        File file = Phone.song(new File(Environment.getExternalStorageDirectory(), "Music/a.wav"), "sine=duration=3");
        Phone.start();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(loading).getNextStartedActivity()).setup().get();
        Song song = ComposeActivityTest.librarySongs().get(0);
        // Passes the song in the intent, so compose opens with it already loaded.
        ComposeActivity.startComposeActivity(home, song);
        Activity compose = Robolectric.buildActivity(ComposeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // Nothing plays before the tap.
        assertFalse(ComposeActivityTest.playing(file.getPath()));
        compose.findViewById(R.id.song_audition_view).findViewById(R.id.iv_play).performClick();
        Phone.waitFor(() -> ComposeActivityTest.playing(file.getPath()));
        // the button shows pause while the song plays, and play again once it has ended
        ImageView button = compose.findViewById(R.id.song_audition_view).findViewById(R.id.iv_play);
        assertEquals(R.drawable.ic_list_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        // Moves Robolectric's system clock 4 s forward, past the end of the 3 s song.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        Phone.waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.ic_list_play);
    }
}
