/*
 * Tests the compose tool, which joins several library songs into one WAV, reaching it from the
 * loading screen through the home drawer as a user would. Static helpers build that route, list
 * the library's songs, answer the song picker with a chosen song, wait for the rename dialog and
 * check what the app's shared player is playing. The test checks the joined file's length, and the
 * place where its one silent part begins, to prove the order.
 */
package com.zalletia.musiceditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;
import com.zalletia.musiceditor.adapter.MyItemTouchHelperCallback;
import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.helper.LocalSongsHelper;
import com.zalletia.musiceditor.ui.ComposeActivity;
import com.zalletia.musiceditor.ui.HomeActivity;
import com.zalletia.musiceditor.ui.LoadingActivity;
import com.zalletia.musiceditor.ui.SelectSongActivity;
import com.zalletia.musiceditor.ui.repository.FinishActionDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ComposeActivityTest {

    /**
     * From the start: four songs picked from the phone's library, the first played, the last
     * deleted, the third dragged to the top; save joins c, a, b into one WAV, then rename and
     * finish sheet.
     */
    @Test
    public void joinsTheListedSongsInTheirOrder() {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // The four songs last 1, 2, 3 and 4 s. b is pure silence (aevalsrc=0), so its position in
        // the joined file can be found with silencedetect.
        Phone.song(new File(music, "a.wav"), "sine=frequency=440:duration=1");
        Phone.song(new File(music, "b.wav"), "aevalsrc=0:d=2");
        Phone.song(new File(music, "c.wav"), "sine=frequency=660:duration=3");
        Phone.song(new File(music, "d.wav"), "sine=duration=4");
        Phone.start();
        ComposeActivity compose = fromTheStart(ComposeActivity.class, R.id.menu_synthesis);
        List<Song> songs = librarySongs();

        pick(compose, songs.get(0));
        compose.findViewById(R.id.btn_save).performClick();
        // With only one song listed, save just shows this toast; the other three songs are added
        // after it.
        assertEquals(compose.getString(R.string.toast_compose_file_limit_one), Phone.toast());
        for (Song song : songs.subList(1, 4)) pick(compose, song);

        RecyclerView list = compose.findViewById(R.id.recycler_view);
        // Tapping the first row's icon plays song a through the app's shared player.
        row(list, 0).findViewById(R.id.iv_icon).performClick();
        Phone.waitFor(() -> playing(songs.get(0).getPath()));
        // Deleting row 3 removes d (4 s), leaving a, b, c.
        row(list, 3).findViewById(R.id.iv_delete).performClick();
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The drag callback is called directly to move row 2 (c) to position 0, giving the order
        // c, a, b.
        new MyItemTouchHelperCallback(compose).onMove(list, list.findViewHolderForAdapterPosition(2),
                list.findViewHolderForAdapterPosition(0));

        compose.findViewById(R.id.btn_save).performClick();
        renameDialog().findViewById(R.id.updata_commit).performClick();
        Phone.waitFor(() -> compose.getSupportFragmentManager().findFragmentByTag("song") instanceof FinishActionDialogFragment);

        // The output is named after c, the first song in the list.
        File out = new File(AppDirectoryConstant.APP_COMPOSE_DIRECTORY, "c1_compose.wav");
        // c, a and b together last 3 + 1 + 2 = 6 s.
        assertEquals(6.0, Phone.seconds(out), 0.05);
        String silence = Phone.run("ffmpeg", "-i", out.getPath(), "-af", "silencedetect=d=1", "-f", "null", "-");
        // In the order c, a, b, the silent b starts at 3 + 1 = 4 s. silencedetect reporting a
        // silence of at least 1 s from 4 s therefore proves the order.
        assertTrue(silence, silence.contains("silence_start: 4"));
    }

    /**
     * Follows the real start-up route: loading starts home, and home's drawer entry starts the
     * tool. Each activity is built from the intent the previous one started, so the tool gets the
     * extras the app itself passes.
     */
    static <T extends Activity> T fromTheStart(Class<T> tool, int drawerEntry) {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(loading).getNextStartedActivity()).setup().get();
        home.findViewById(drawerEntry).performClick();
        return Robolectric.buildActivity(tool, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The songs the picker lists: the phone's media library, by title. */
    static List<Song> librarySongs() {
        // blockingFirst takes the first list the helper emits. Entries whose item type is not
        // Song.Song are dropped, so indices count songs only.
        return LocalSongsHelper.instance().getLocalAllSongs().blockingFirst().stream()
                .filter(s -> s.getItemType() == Song.Song).collect(Collectors.toList());
    }

    /** Taps the title, which opens the picker; the picker answers as the framework would. */
    static void pick(Activity screen, Song song) {
        screen.findViewById(R.id.tv_song_title).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectSongActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is never built. The result it would return, carrying the song under the
        // "song" extra, is delivered straight to the screen.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("song", song));
        Phone.waitFor(() -> true);
    }

    static Dialog renameDialog() {
        // Until the rename dialog is up, the latest dialog may be null or one without the confirm
        // button, so both checks are needed.
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.updata_commit) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The app's shared player plays this file. */
    static boolean playing(String path) {
        MediaPlayer player = RxAudioPlayer.getInstance().getMediaPlayer();
        // The shadow keeps the data source set on the player, so the path is converted the same
        // way before comparing.
        return player != null && player.isPlaying()
                && DataSource.toDataSource(path).equals(shadowOf(player).getDataSource());
    }

    private static View row(RecyclerView list, int position) {
        // Rows get holders only after a layout pass, so the holder stays null until the looper has
        // run.
        Phone.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
