/*
 * Checks that each drawer tool that takes one song picks it through SelectSongActivity. Every
 * tool's title starts the picker for a result. The picker runs once to get the result for beta,
 * and that same result is fed back to every tool, which must then show beta.
 */
package com.zalletia.musiceditor.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.zalletia.musiceditor.Phone;
import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.ui.HomeActivity;
import com.zalletia.musiceditor.ui.SelectSongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongPickerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void eachToolsTitlePicksALocalSong() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        Phone.song(new File(music, "alpha.mp3"), "sine=duration=3");
        Phone.song(new File(music, "beta.mp3"), "sine=duration=2");
        Phone.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // the drawer's tools that take one song: cut, compose, mix, convert, channels, speed, tags
        int[] entries = {R.id.menu_clip, R.id.menu_synthesis, R.id.menu_mixing, R.id.menu_format,
                R.id.menu_vocaltrcat, R.id.menu_tone, R.id.menu_upmessage};
        // Stays null until the picker has run on the first pass; later tools reuse the saved
        // result instead of opening the picker again.
        Intent picked = null;
        for (int entry : entries) {
            home.findViewById(entry).performClick();
            Intent open = shadowOf(home).getNextStartedActivity();
            // The cast is unchecked, hence the warning suppression on the test.
            Class<Activity> type = (Class<Activity>) Class.forName(open.getComponent().getClassName());
            Activity tool = Robolectric.buildActivity(type, open).setup().get();
            tool.findViewById(R.id.tv_song_title).performClick();
            IntentForResult pick = shadowOf(tool).getNextStartedActivityForResult();
            assertEquals(SelectSongActivity.class.getName(), pick.intent.getComponent().getClassName());
            if (picked == null) {
                Activity picker = Robolectric.buildActivity(SelectSongActivity.class, pick.intent).setup().get();
                RecyclerView list = picker.findViewById(R.id.recycler_view);
                Phone.waitFor(() -> Library.titles(list).equals(List.of("alpha", "beta")));
                // Position 3 is the row that gives beta, as the check of |beta| on each tool
                // confirms; the adapter's rows include non-song entries, so positions do not
                // follow title order.
                list.findViewHolderForAdapterPosition(3).itemView.performClick();
                assertTrue(picker.isFinishing());
                // The picker must finish with RESULT_OK and hand back an intent, which becomes
                // picked.
                assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
                picked = shadowOf(picker).getResultIntent();
            }
            shadowOf(tool).receiveResult(pick.intent, Activity.RESULT_OK, picked);
            Phone.waitFor(() -> true);
            // The tool's class name is the assertion message, so a failure names the tool.
            assertTrue(type.getSimpleName(), Library.texts(tool).contains("|beta|"));
        }
    }
}
