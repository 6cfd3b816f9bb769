package com.zalletia.musiceditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;
import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.helper.AudioHelper;
import com.zalletia.musiceditor.ui.SpeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeedActivityTest {

    @Test
    public void savesThePickedSongAtTheSteppersValuesThenRenameAndFinishSheet() {
        Phone.start();
        File song = Phone.song(new File(Environment.getExternalStorageDirectory(), "Music/tone.mp3"),
                "sine=frequency=440:duration=3");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SpeedActivity.startSpeedActivity(home);
        SpeedActivity screen = Robolectric.buildActivity(SpeedActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        pick(screen, song);

        // play it from its row
        Phone.click(screen.findViewById(R.id.song_item_view).findViewById(R.id.iv_icon));
        Phone.waitFor(() -> RxAudioPlayer.getInstance().getMediaPlayer() != null
                && RxAudioPlayer.getInstance().getMediaPlayer().isPlaying());

        // second stepper up twice, reset both, then down three times: 5 and 2
        Phone.click(screen.findViewById(R.id.spv_volume).findViewById(R.id.iv_add));
        Phone.click(screen.findViewById(R.id.spv_volume).findViewById(R.id.iv_add));
        Phone.click(screen.findViewById(R.id.btn_reset));
        for (int i = 0; i < 3; i++) {
            Phone.click(screen.findViewById(R.id.spv_volume).findViewById(R.id.iv_sub));
        }
        Phone.click(screen.findViewById(R.id.btn_save));

        // the rename dialog, kept name, then the finish sheet with the saved file
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.updata_commit) != null);
        Dialog rename = ShadowDialog.getLatestDialog();
        Phone.click(rename.findViewById(R.id.updata_commit));
        Phone.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("song") != null);
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("song");
        File saved = new File(sheet.getArguments().getString("songPath"));

        assertTrue(saved.getPath().startsWith(AppDirectoryConstant.APP_SPEED_VOLUME_DIRECTORY));
        // SoundTouch gets the speed 5 as tempo and 2 as pitch semitones: a fifth of the length
        assertEquals(0.6, Phone.seconds(saved), 0.1);
        assertTrue(Phone.run("ffprobe", "-v", "error", "-show_streams", saved.getPath())
                .contains("codec_name=pcm_s16le"));

        // a song that already is a WAV goes to SoundTouch itself, and stays
        File wav = Phone.song(new File(Environment.getExternalStorageDirectory(), "Music/tone.wav"),
                "sine=frequency=440:duration=3");
        pick(screen, wav);
        Phone.click(screen.findViewById(R.id.btn_save));
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != rename
                && ShadowDialog.getLatestDialog().findViewById(R.id.updata_commit) != null);
        Phone.click(ShadowDialog.getLatestDialog().findViewById(R.id.updata_commit));
        Phone.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("song") != sheet);
        assertTrue(wav.isFile());
    }

    /** Taps the title and picks the song, as SelectSongActivity hands it back. */
    private static void pick(SpeedActivity screen, File song) {
        Phone.click(screen.findViewById(R.id.tv_song_title));
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putExtra("song",
                AudioHelper.instance().getAudioMetadataToSong(song.getPath(), 0));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
    }

    /** A tap, then the main thread runs on (ButterKnife takes one tap per main-loop turn). */}
