/*
 * Checks that a finished job shows up in the library. A recording is listed on tab 4, and a
 * silence job writes another file into a work folder. The finish sheet of a tool, opened over
 * SpeedActivity with that file's path, must close the tool, turn the home pager to tab 4 and list
 * both files there.
 */
package com.zalletia.musiceditor.library;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.zalletia.musiceditor.Phone;
import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.helper.AudioHelper;
import com.zalletia.musiceditor.ui.HomeActivity;
import com.zalletia.musiceditor.ui.SpeedActivity;
import com.zalletia.musiceditor.ui.repository.FinishActionDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import io.reactivex.observers.TestObserver;

import static com.zalletia.musiceditor.app.AppDirectoryConstant.APP_RECORD_DIRECTORY;
import static com.zalletia.musiceditor.app.AppDirectoryConstant.APP_SPACE_DIRECTORY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryRefreshTest {

    @Test
    public void aJobRefreshesItsTabAndSeeInTheFinishSheetShowsIt() {
        Phone.song(new File(APP_RECORD_DIRECTORY, "rec.mp3"), "sine=duration=1");
        Phone.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView other = Library.tab(home, 4);
        Phone.waitFor(() -> Library.titles(other).equals(List.of("rec")));
        // Tab 0 is shown again, so the pager landing on tab 4 later comes from the sheet and not
        // from this setup.
        Library.tab(home, 0);

        // a job (silence, as its tool runs it) saves into a work folder of the "other" tab
        String path = APP_SPACE_DIRECTORY + "space.mp3";
        TestObserver<Boolean> job = new TestObserver<>();
        AudioHelper.instance().generateSpaceAudio(job, path, 2);
        // The job reports to the TestObserver when it is done; one value is enough to go on.
        Phone.waitFor(() -> job.valueCount() > 0);

        // the tool's finish sheet: "see" (its fourth tile) closes the tool and shows that tab
        SpeedActivity tool = Robolectric.buildActivity(SpeedActivity.class).setup().get();
        FinishActionDialogFragment.newInstance(path, 4).show(tool.getSupportFragmentManager(), "song");
        Phone.waitFor(() -> true);
        DialogFragment sheet = (DialogFragment) tool.getSupportFragmentManager().findFragmentByTag("song");
        RecyclerView tiles = sheet.getDialog().findViewById(R.id.recycler_view);
        tiles.findViewHolderForAdapterPosition(3).itemView.performClick();
        Phone.waitFor(() -> true);
        assertTrue(tool.isFinishing());
        ViewPager pager = home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.view_pager);
        assertEquals(4, pager.getCurrentItem());
        // Titles are sorted, so the new file comes after rec.
        Phone.waitFor(() -> Library.titles(other).equals(List.of("rec", "space")));
    }
}
