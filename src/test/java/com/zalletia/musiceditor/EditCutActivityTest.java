/*
 * Tests the cut tool on a plain sine and on a file the screen must convert first. openAndPick goes
 * from the loading screen through the drawer to the cut screen, then answers its song request with
 * the real SelectSongActivity's result. tap, saveAndKeepName, call and meanVolume set timers, save
 * under the suggested name, read the waveform's private state by reflection and measure loudness
 * with ffmpeg. FinishActionDialogTest reuses these helpers and the home field.
 */
package com.zalletia.musiceditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.ui.CutWaveformFragment;
import com.zalletia.musiceditor.ui.EditCutActivity;
import com.zalletia.musiceditor.ui.HomeActivity;
import com.zalletia.musiceditor.ui.LoadingActivity;
import com.zalletia.musiceditor.ui.SelectSongActivity;
import com.zalletia.musiceditor.widget.ChangeTimerView;
import com.semantive.waveformandroid.waveform.WaveformFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditCutActivityTest {

    /**
     * Static so that another test can reach the home screen built in openAndPick after the cut
     * screen has finished.
     */
    static HomeActivity home;

    /** Opens the cut tool as the drawer does and picks the song in SelectSongActivity. */
    static EditCutActivity openAndPick(String name, String source) {
        Phone.song(new File(Environment.getExternalStorageDirectory(), "Music/" + name), source);
        Phone.start();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.menu_clip).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        EditCutActivity cut = Robolectric.buildActivity(EditCutActivity.class, open).setup().get();
        Phone.click(cut.findViewById(R.id.tv_song_title));
        Intent pick = shadowOf(cut).getNextStartedActivity();
        SelectSongActivity select = Robolectric.buildActivity(SelectSongActivity.class, pick).setup().get();
        RecyclerView list = select.findViewById(R.id.recycler_view);
        // Child 0 is a letter header, so the song's row exists only once there is more than one
        // child.
        Phone.waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick(); // the song's row, under its letter's header
        // The picker's own result intent is passed back, so the cut screen gets what
        // SelectSongActivity really returns.
        shadowOf(cut).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        return cut;
    }

    static CutWaveformFragment waveform(EditCutActivity cut) {
        return (CutWaveformFragment) cut.getSupportFragmentManager().findFragmentById(R.id.fl_waveform);
    }

    /** A tap, then the looper runs: ButterKnife takes the next tap only after that. */
    static void tap(EditCutActivity cut, int timer, int button, int times) {
        // Each click goes to the plus or minus button inside the given ChangeTimerView.
        for (int i = 0; i < times; i++) Phone.click(cut.findViewById(timer).findViewById(button));
    }

    /** Saves, waits for the rename dialog and confirms the name it shows: the file keeps it. */
    static File saveAndKeepName(EditCutActivity cut) {
        Phone.click(cut.findViewById(R.id.btn_save));
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_name) != null);
        // The dot requires the extension to follow the shown name directly, so the prefix match
        // below finds only the file saved under exactly that name.
        String name = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).getText() + ".";
        Phone.click(ShadowDialog.getLatestDialog().findViewById(R.id.updata_commit));
        Phone.waitFor(() -> cut.getSupportFragmentManager().findFragmentByTag("song") != null);
        // Keeps only files whose names start with the shown name and a dot.
        File[] out = new File(AppDirectoryConstant.APP_CUT_DIRECTORY).listFiles((dir, n) -> n.startsWith(name));
        assertEquals(1, out.length);
        return out[0];
    }

    /**
     * Invokes a no-argument declared method, including a private one, on the target and returns
     * its result.
     */
    static Object call(Class<?> type, String name, Object target) throws Exception {
        Method method = type.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(target);
    }

    static double meanVolume(File file, double from) {
        // -ss before -i seeks the input, and -t 0.2 measures a 0.2 s window starting at from.
        String out = Phone.run("ffmpeg", "-ss", "" + from, "-t", "0.2", "-i", file.getPath(),
                "-af", "volumedetect", "-f", "null", "-");
        // volumedetect logs "mean_volume: X dB". The greedy DOTALL pattern replaces the whole
        // output with X taken from the last such line.
        return Double.parseDouble(out.replaceAll("(?s).*mean_volume: (\\S+) dB.*", "$1"));
    }

    @Test
    public void cutsTheSelectionWithFadesAndVolume() throws Exception {
        EditCutActivity cut = openAndPick("fade.wav", "sine=frequency=440:duration=8");
        // The player exists once the waveform has loaded the song.
        Phone.waitFor(() -> waveform(cut).getPlayer() != null);
        // Two taps move the start from 0 to 2 s and the end from 8 to 6 s, so one tap is one
        // second here.
        tap(cut, R.id.ctv_cut_start, R.id.iv_add, 2);
        tap(cut, R.id.ctv_cut_end, R.id.iv_sub, 2);
        tap(cut, R.id.ctv_fade_in, R.id.iv_add, 1);
        tap(cut, R.id.ctv_fade_out, R.id.iv_add, 1);
        Phone.click(cut.findViewById(R.id.rb_precise));
        Phone.click(cut.findViewById(R.id.iv_volume_sub));
        Phone.click(cut.findViewById(R.id.iv_volume_sub));
        // the waveform's colours, in seconds: before, the selection's three thirds, after
        double[] bounds = {0, 2, 2 + 4 / 3.0, 2 + 8 / 3.0, 6, 8};
        // getSegments is private to WaveformFragment, so both it and the segments' time getters
        // are reached by reflection.
        List<?> segments = (List<?>) call(WaveformFragment.class, "getSegments", waveform(cut));
        for (int i = 0; i < 5; i++) {
            assertEquals(bounds[i], (double) call(segments.get(i).getClass(), "getStartTime", segments.get(i)), 0.1);
            assertEquals(bounds[i + 1], (double) call(segments.get(i).getClass(), "getStopTime", segments.get(i)), 0.1);
        }
        Phone.click(cut.findViewById(R.id.iv_play));
        assertTrue(waveform(cut).isPlaying());
        assertEquals(2000, waveform(cut).getPlayer().getCurrentPosition(), 50); // from the start marker

        File out = saveAndKeepName(cut);
        assertTrue(out.getName().matches("fade\\d+_cut\\.wav"));
        // The selection from 2 s to 6 s, 4 s long, is what gets written.
        assertEquals(4.0, Phone.seconds(out), 0.05);
        // the source's sine sits at -21 dB; two steps down take 10 dB off, the fades start and end
        assertEquals(-31.0, meanVolume(out, 2.0), 0.5);
        // The 0.2 s windows at the very start and end of the file lie inside the fades.
        assertTrue(meanVolume(out, 0) < -40);
        assertTrue(meanVolume(out, 3.8) < -40);

        Phone.click(cut.findViewById(R.id.btn_reset)); // the timers bound each other anew: start passes the old end
        tap(cut, R.id.ctv_cut_start, R.id.iv_add, 7);
        // Seven one-second taps from 0 give 7000 ms.
        assertEquals(7000, ((ChangeTimerView) cut.findViewById(R.id.ctv_cut_start)).getTimerDuration());
    }

    @Test
    public void unreadableSongIsCutFromItsWavCopy() {
        EditCutActivity cut = openAndPick("odd.ogg", "sine=frequency=440:duration=3");
        // Picking the .ogg makes the screen show a dialog offering conversion; accepting it leads
        // to a WAV copy that the waveform then loads.
        AlertDialog convert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(convert.isShowing());
        convert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.waitFor(() -> waveform(cut).getPlayer() != null);
        // Precise mode is chosen, as in the first test.
        Phone.click(cut.findViewById(R.id.rb_precise));

        File out = saveAndKeepName(cut);
        assertTrue(out.getName().matches("\\d+_cut\\.wav")); // named after the WAV copy
        assertEquals(3.0, Phone.seconds(out), 0.05);
        assertEquals(-21.0, meanVolume(out, 0), 0.5); // no fade set, none made; volume step 6 is 0 dB
        // The cut is written as 16-bit PCM.
        assertEquals("pcm_s16le", Phone.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name",
                "-of", "default=nw=1:nk=1", out.getPath()).trim());
    }
}
