/*
 * Runs the silence tool from the home screen. Saving with zero time shows the screen's message.
 * Saving after 1 minute and 2 seconds are set goes through the rename dialog and finishes the
 * screen. The test then checks the single MP3 in the space folder and which tab the home library
 * shows.
 */
package com.zalletia.musiceditor;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.ui.HomeActivity;
import com.zalletia.musiceditor.ui.LoadingActivity;
import com.zalletia.musiceditor.ui.SpaceVoiceActivity;
import com.zalletia.musiceditor.ui.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpaceVoiceActivityTest {

    @Test
    public void zeroIsRefusedThenSavesSilenceAndShowsItsTab() {
        Phone.start();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(loading).getNextStartedActivity()).setup().get();
        // Started through the activity's own starter from home; the intent it started is taken
        // from home's shadow.
        SpaceVoiceActivity.startSpaceVoiceActivity(home);
        SpaceVoiceActivity screen = Robolectric.buildActivity(SpaceVoiceActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // nothing chosen: the screen's message
        Phone.click(screen.findViewById(R.id.btn_save));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals(screen.getString(R.string.toast_space_voice_empty_times), toast.getText().toString());

        // 1 minute 2 seconds, saved under the name it is given
        ((NumberPicker) screen.findViewById(R.id.ctv_minute)).setValue(1);
        ((NumberPicker) screen.findViewById(R.id.ctv_second)).setValue(2);
        Phone.click(screen.findViewById(R.id.btn_save));
        // The dialog only appears after saving finishes, so the looper is pumped until its confirm
        // button exists.
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.updata_commit) != null);
        Dialog rename = ShadowDialog.getLatestDialog();
        Phone.click(rename.findViewById(R.id.updata_commit));
        // Confirming the name ends the screen; the wait runs until the activity is finishing.
        Phone.waitFor(screen::isFinishing);

        File[] saved = new File(AppDirectoryConstant.APP_SPACE_DIRECTORY).listFiles();
        // The space folder holds only the one file saved here.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp3"));
        assertEquals(62.0, Phone.seconds(saved[0]), 0.1);
        // the library shows its "other" tab
        ViewPager library = null;
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            // The library's pager belongs to the HomeFragment among home's fragments; if none is
            // found, library stays null and the assertion below throws.
            if (page instanceof HomeFragment) library = page.getView().findViewById(R.id.view_pager);
        }
        // Page index 4 is the library's "other" tab.
        assertEquals(4, library.getCurrentItem());
    }
}
