/*
 * Robolectric tests that go from the loading screen, through the home drawer, into the channel
 * tool and onto one of its three pages. Each test creates source songs with Phone.song from a
 * Music-folder path and an ffmpeg source filter, passes them in through a simulated song picker,
 * saves, names the output and waits for the finish sheet. Each output file in the stereo folder is
 * then run through ffmpeg's astats filter, and every channel's zero-crossing rate is matched
 * against the tone it should carry.
 */
package com.zalletia.musiceditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.ui.AudioChannelActivity;
import com.zalletia.musiceditor.ui.HomeActivity;
import com.zalletia.musiceditor.ui.LoadingActivity;
import com.zalletia.musiceditor.ui.SelectSongActivity;
import com.zalletia.musiceditor.ui.channel.AudioStereoComposeFragment;
import com.zalletia.musiceditor.ui.channel.AudioStereoExchangeFragment;
import com.zalletia.musiceditor.ui.channel.AudioStereoSeparateFragment;
import com.zalletia.musiceditor.ui.repository.FinishActionDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Split, merge and swap channels, each opened from the drawer and fed by the song picker. */
@RunWith(RobolectricTestRunner.class)
public class AudioChannelActivityTest {

    /**
     * Expected rates are compared with a tolerance of 0.003 in assertChannels.
     */
    private static final double LEFT = 0.020, RIGHT = 0.045; // zero crossings of 440 Hz, 1000 Hz
    /**
     * Two seconds of stereo: the expression before the bar is the left channel (440 Hz) and the
     * one after it is the right channel (1000 Hz).
     */
    private static final String STEREO = "aevalsrc=sin(440*2*PI*t)|sin(1000*2*PI*t):d=2";

    private AudioChannelActivity mActivity;

    @Test
    public void splitMakesTwoMonoFilesThenRenameAndFinishSheet() {
        // open also checks that saving before picking a song shows the toast.
        View page = open("分离声道", AudioStereoSeparateFragment.class);
        pick(page, R.id.tv_song_title, song("stereo.mp3", STEREO));
        save(page);
        // The split's naming dialog is the one that has a left-name field.
        AlertDialog rename = (AlertDialog) dialogWith(R.id.et_left_name);
        ((EditText) rename.findViewById(R.id.et_left_name)).setText("L");
        ((EditText) rename.findViewById(R.id.et_right_name)).setText("R");
        rename.getButton(Dialog.BUTTON_POSITIVE).performClick();
        finishSheet();
        // The left output must carry the 440 Hz tone and the right output the 1000 Hz tone.
        assertChannels("L.mp3", LEFT);
        assertChannels("R.mp3", RIGHT);

        // a second split on this screen: its dialog offers its own names and renames its own
        // files; the left name emptied keeps the file's own
        pick(page, R.id.tv_song_title, song("other.mp3", "aevalsrc=sin(1000*2*PI*t)|sin(440*2*PI*t):d=2"));
        // This source has its tones reversed, so the left output carries 1000 Hz and the right
        // output 440 Hz.
        save(page);
        // Waits until the latest dialog is a new one, not the first rename, and holds a left-name
        // field.
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != rename
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_left_name) != null);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText left = second.findViewById(R.id.et_left_name);
        assertTrue(left.getText().toString(), left.getText().toString().startsWith("other"));
        // The prefilled name plus ".mp3" is the file expected once the field is emptied.
        String kept = left.getText() + ".mp3";
        left.setText("");
        ((EditText) second.findViewById(R.id.et_right_name)).setText("R2");
        second.getButton(Dialog.BUTTON_POSITIVE).performClick();
        finishSheet();
        Fragment sheet = mActivity.getSupportFragmentManager().findFragmentByTag("song");
        // The finish sheet's songPath argument must point at the left output under its prefilled
        // name.
        assertEquals(new File(AppDirectoryConstant.APP_STEREO_DIRECTORY, kept).getPath(), sheet.getArguments().getString("songPath"));
        assertChannels(kept, RIGHT);
        assertChannels("R2.mp3", LEFT);
        // The first split's left file must still exist and hold 440 Hz.
        assertChannels("L.mp3", LEFT);
    }

    @Test
    public void mergeMakesLeftAndRightSongsOneStereoFile() {
        View page = open("合成声道", AudioStereoComposeFragment.class);
        // Two mono sine sources at 440 Hz and 1000 Hz, for the left and right sides.
        pick(page, R.id.tv_left_song, song("a.mp3", "sine=frequency=440:duration=2"));
        pick(page, R.id.tv_right_song, song("b.mp3", "sine=frequency=1000:duration=2"));
        save(page);
        renameTo("merged");
        // The merge writes a .wav file whose left channel is 440 Hz and whose right channel is
        // 1000 Hz.
        assertChannels("merged.wav", LEFT, RIGHT);
    }

    @Test
    public void swapPutsTheRightChannelLeftAndTheLeftRight() {
        View page = open("交换声道", AudioStereoExchangeFragment.class);
        pick(page, R.id.tv_song_title, song("my stereo.mp3", STEREO)); // ffmpeg writes the name with its space
        save(page);
        renameTo("swapped");
        // After swapping, the left channel holds 1000 Hz and the right channel 440 Hz.
        assertChannels("swapped.wav", RIGHT, LEFT);
    }

    private static File song(String name, String source) {
        // Source songs live in the Music folder of external storage.
        return Phone.song(new File(Environment.getExternalStorageDirectory(), "Music/" + name), source);
    }

    /** From the start to the drawer's channel tool and the page titled so; saving with no song gives the toast. */
    private View open(String title, Class<? extends Fragment> pageClass) {
        Phone.start();
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get();
        // The drawer's menu item starts AudioChannelActivity, which is then built from the started
        // intent.
        home.findViewById(R.id.menu_vocaltrcat).performClick();
        mActivity = Robolectric.buildActivity(AudioChannelActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The page is chosen by tapping the view whose text equals the title.
        click(mActivity.getWindow().getDecorView(), title);
        Phone.waitFor(() -> true);
        // The page's fragment is looked up by class among the activity's fragments.
        Fragment fragment = mActivity.getSupportFragmentManager().getFragments().stream()
                .filter(pageClass::isInstance).findFirst().get();
        // Saving with no song picked must show the message asserted below.
        save(fragment.getView());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals("请先选择歌曲", toast.getText().toString());
        return fragment.getView();
    }

    private static boolean click(View view, String text) {
        // Depth-first search: the first TextView whose text equals the given string is tapped, and
        // its performClick result is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the title, which opens the song picker; the picker answers with the song. */
    private void pick(View page, int titleId, File file) {
        page.findViewById(titleId).performClick();
        // The tap must have started SelectSongActivity for a result.
        Intent picker = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(SelectSongActivity.class.getName(), picker.getComponent().getClassName());
        Song song = new Song();
        song.setPath(file.getPath());
        song.setDisplayName(file.getName());
        // The picker's answer is simulated as an OK result carrying the Song under the "song"
        // extra.
        shadowOf(mActivity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("song", song));
    }

    private static void save(View page) {
        page.findViewById(R.id.btn_save).performClick();
        Phone.waitFor(() -> true); // the tap's debouncing ends on the next frame
    }

    private static Dialog dialogWith(int id) {
        // Waits until the latest dialog contains the given field, which identifies the naming
        // dialog.
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private void renameTo(String name) {
        Dialog rename = dialogWith(R.id.et_name);
        ((EditText) rename.findViewById(R.id.et_name)).setText(name);
        // Tapping the confirm button applies the name.
        rename.findViewById(R.id.updata_commit).performClick();
        finishSheet();
    }

    private void finishSheet() {
        Phone.waitFor(() -> true);
        // The finish sheet is expected under the fragment tag "song".
        assertTrue(mActivity.getSupportFragmentManager().findFragmentByTag("song") instanceof FinishActionDialogFragment);
    }

    /** The output in the stereo folder has one channel per expected tone, told by its zero-crossing rate. */
    private static void assertChannels(String name, double... rates) {
        File file = new File(AppDirectoryConstant.APP_STEREO_DIRECTORY, name);
        assertTrue(file.getPath(), file.isFile());
        // astats reports only the per-channel zero-crossing rate, one line per channel, in channel
        // order.
        String stats = Phone.run("ffmpeg", "-nostats", "-i", file.getPath(), "-af",
                "astats=measure_overall=none:measure_perchannel=Zero_crossings_rate", "-f", "null", "-");
        double[] found = Arrays.stream(stats.split("\n")).filter(l -> l.contains("Zero crossings rate"))
                .mapToDouble(l -> Double.parseDouble(l.substring(l.lastIndexOf(' ') + 1).trim())).toArray();
        // The number of channels must match the number of expected tones, so mono and stereo
        // outputs are told apart.
        assertEquals(rates.length, found.length);
        for (int i = 0; i < rates.length; i++) assertEquals(rates[i], found[i], 0.003);
    }
}
