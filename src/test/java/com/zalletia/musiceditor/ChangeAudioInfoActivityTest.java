/*
 * Drives the tag-editing screen end to end. A two-second tone is placed in the phone's Music
 * folder, picked, given a new title, artist, album and year, and saved. The test then reads the
 * file's format tags with ffprobe and checks that the duration is still two seconds.
 */
package com.zalletia.musiceditor;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.zalletia.musiceditor.ui.ChangeAudioInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangeAudioInfoActivityTest {

    @Test
    public void savesTheEditedTagsIntoThePickedSong() {
        // The second argument is an ffmpeg lavfi source: a 440 Hz sine lasting two seconds.
        File file = Phone.song(new File(Environment.getExternalStorageDirectory(), "Music/dusk.m4a"), "sine=frequency=440:duration=2");
        ChangeAudioInfoActivity screen = Robolectric.buildActivity(ChangeAudioInfoActivity.class,
                new Intent(Phone.start(), ChangeAudioInfoActivity.class)).setup().get();

        Phone.pickSong(screen);
        Phone.waitFor(() -> true);

        ((EditText) screen.findViewById(R.id.et_name)).setText("Morning");
        ((EditText) screen.findViewById(R.id.et_artist)).setText("Quartet");
        ((EditText) screen.findViewById(R.id.et_album)).setText("Tones");
        ((EditText) screen.findViewById(R.id.et_years)).setText("2019");
        screen.findViewById(R.id.btn_save).performClick();
        // The save counts as done once a fragment tagged "song" appears, the same sign the other
        // tests wait for.
        Phone.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("song") != null);

        // With default=nw=1, ffprobe prints one "TAG:key=value" line per tag. Each expected pair
        // is matched with that prefix and a trailing newline, so "title=Morning" cannot match a
        // longer value.
        String tags = Phone.run("ffprobe", "-v", "error", "-show_entries", "format_tags", "-of", "default=nw=1", file.getPath());
        for (String tag : new String[]{"title=Morning", "artist=Quartet", "album=Tones", "date=2019"}) {
            assertTrue(tags, tags.contains("TAG:" + tag + "\n"));
        }
        assertEquals(2.0, Phone.seconds(file), 0.1);
    }
}
