/*
 * Drives the library page of HomeActivity across its five tabs. One song sits where the phone's
 * media database finds it, and one file sits in each of four work folders. The test plays and
 * pauses a row of the local tab, checks that tabs 1 to 4 each list only their own file, then adds
 * a file and reloads the cut tab by a pull.
 */
package com.zalletia.musiceditor.library;

import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;
import com.zalletia.musiceditor.Phone;
import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static com.zalletia.musiceditor.app.AppDirectoryConstant.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LibraryListTest {

    @Test
    public void eachTabListsItsSongsPullReloadsAndARowPlays() throws Exception {
        Phone.song(new File(Environment.getExternalStorageDirectory(), "Music/alpha.mp3"), "sine=duration=3");
        String[] folders = {APP_CUT_DIRECTORY, APP_COMPOSE_DIRECTORY, APP_FORMAT_DIRECTORY, APP_RECORD_DIRECTORY};
        // Folder i gets the file tab(i+1), so the cut folder at index 0 holds tab1, which the loop
        // below expects on tab 1, and the record folder at index 3 holds tab4 for tab 4.
        for (int i = 0; i < 4; i++) Phone.song(new File(folders[i], "tab" + (i + 1) + ".mp3"), "sine=duration=1");
        Phone.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // local: what the phone's media database holds; its first row plays, shows progress, pauses
        RecyclerView local = Library.tab(home, 0);
        Phone.waitFor(() -> Library.titles(local).contains("alpha"));
        // Position 1 is the row this test treats as the song; the adapter's data also holds header
        // rows, which titles() leaves out.
        View row = local.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.iv_icon).performClick();
        Phone.waitFor(() -> player() != null && player().isPlaying());
        // The clock moves one second so the row's start time can read 00:01 while the player runs.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        TextView at = row.findViewById(R.id.tv_start_time);
        Phone.waitFor(() -> "00:01".contentEquals(at.getText()));
        row.findViewById(R.id.iv_icon).performClick();
        Phone.waitFor(() -> !player().isPlaying());
        assertEquals(View.GONE, row.findViewById(R.id.ll_progress).getVisibility());

        // cut, compose, convert, other: each lists its own work folders
        for (int i = 1; i <= 4; i++) {
            RecyclerView list = Library.tab(home, i);
            List<String> only = List.of("tab" + i);
            Phone.waitFor(() -> Library.titles(list).equals(only));
        }

        // a pull on the cut tab reloads it (the pull's end: the listener the page registered, as
        // Robolectric does not run the spinner animation that calls it)
        Phone.song(new File(APP_CUT_DIRECTORY, "tab1b.mp3"), "sine=duration=1");
        RecyclerView cut = Library.tab(home, 1);
        // The private field of SwipeRefreshLayout is read from the list's direct parent, so that
        // parent must be the SwipeRefreshLayout; the listener's reload must then show the new file
        // beside tab1, in sorted order.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(cut.getParent())).onRefresh();
        Phone.waitFor(() -> Library.titles(cut).equals(List.of("tab1", "tab1b")));
    }

    /**
     * Returns null until the player has been used, which is why the waits check for null first.
     */
    private static MediaPlayer player() {
        return RxAudioPlayer.getInstance().getMediaPlayer();
    }
}
