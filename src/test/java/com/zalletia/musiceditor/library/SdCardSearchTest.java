/*
 * Searches the storage root from the SD card page. Five songs sit in subfolders and one unmatching
 * file sits at the root. A refresh without a keyword only shows a prompt toast, while a search for
 * song lists the five hits and one of them plays.
 */
package com.zalletia.musiceditor.library;

import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;
import com.zalletia.musiceditor.Phone;
import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.ui.HomeActivity;
import com.zalletia.musiceditor.ui.home.SdCardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SdCardSearchTest {

    @Test
    public void aKeywordListsEveryHitUnderTheStorageRootAndAHitPlays() {
        File root = Environment.getExternalStorageDirectory();
        for (int i = 1; i <= 5; i++) Phone.song(new File(root, "d" + i + "/song" + i + ".mp3"), "sine=duration=1");
        Phone.song(new File(root, "other.mp3"), "sine=duration=1");
        Phone.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.space_navigation_view)).getChildAt(2).performClick();
        // Lets the tap on the third bottom navigation entry open SdCardFragment, which the next
        // line expects as the second fragment.
        Phone.waitFor(() -> true);
        SdCardFragment page = (SdCardFragment) home.getSupportFragmentManager().getFragments().get(1);

        // No keyword has been entered yet, so the refresh answers with a prompt toast instead of
        // searching.
        page.onRefresh();
        assertEquals("请输入搜索关键字", Phone.toast());

        // The search view in the toolbar's menu gets the keyword, and passing true to setQuery
        // submits it.
        Toolbar toolbar = home.findViewById(R.id.toolbars);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("song", true);
        TextView result = page.getView().findViewById(R.id.tv_result);
        // While searching, the result line first names the root, then reports that the search is
        // done.
        Phone.waitFor(() -> result.getText().toString().startsWith("正在搜索：" + root));
        Phone.waitFor(() -> "搜索完成".contentEquals(result.getText()));
        RecyclerView hits = page.getView().findViewById(R.id.recycler_view);
        // other.mp3 does not contain the keyword, so only the five songs are listed.
        assertEquals(List.of("song1", "song2", "song3", "song4", "song5"), Library.titles(hits));

        hits.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_icon).performClick();
        Phone.waitFor(() -> player() != null && player().isPlaying());
    }

    private static MediaPlayer player() {
        return RxAudioPlayer.getInstance().getMediaPlayer();
    }
}
