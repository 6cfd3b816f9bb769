/*
 * Runs the mixing tool end to end on real audio. ffmpeg writes two tones of 1 s and 3 s into the
 * device's Music folder, and the screen is reached through the drawer's mixing entry. The test
 * checks the empty-save message, picks both library songs, confirms the rename dialog and waits
 * for the finish sheet, then probes the output file with ffprobe.
 */
package com.zalletia.musiceditor;

import android.os.Environment;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.ui.MixingActivity;
import com.zalletia.musiceditor.ui.repository.FinishActionDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MixingActivityTest {

    /**
     * From the start: save with no song shows the screen's message; two songs picked from the
     * phone's library mix into one MP3 as long as the longer, then rename and finish sheet.
     */
    @Test
    public void mixesThePickedSongsIntoOneMp3() {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        Phone.song(new File(music, "a.wav"), "sine=frequency=440:duration=1");
        // The longer input lasts 3 s, which sets the expected length of the mix.
        Phone.song(new File(music, "b.wav"), "sine=frequency=660:duration=3");
        Phone.start();
        MixingActivity mixing = ComposeActivityTest.fromTheStart(MixingActivity.class, R.id.menu_mixing);

        mixing.findViewById(R.id.btn_save).performClick();
        // With no song picked, saving shows only the screen's empty-file message.
        assertEquals(mixing.getString(R.string.toast_mixing_file_empty), Phone.toast());
        for (Song song : ComposeActivityTest.librarySongs()) ComposeActivityTest.pick(mixing, song);
        mixing.findViewById(R.id.btn_save).performClick();
        ComposeActivityTest.renameDialog().findViewById(R.id.updata_commit).performClick();
        // The finish sheet is added under the tag "song" once the mix is written, so its arrival
        // marks the end of the work.
        Phone.waitFor(() -> mixing.getSupportFragmentManager().findFragmentByTag("song") instanceof FinishActionDialogFragment);

        File out = new File(AppDirectoryConstant.APP_MIXING_DIRECTORY, "a1_mixing.mp3");
        assertEquals("mp3", Phone.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name",
                "-of", "default=nw=1:nk=1", out.getPath()).trim());
        // 3.0 s within 0.1 s: the mix is as long as the 3 s input.
        assertEquals(3.0, Phone.seconds(out), 0.1);
    }
}
