/*
 * Checks the four actions of the sheet shown after a cut is saved: play and pause, share, set as
 * ringtone, and a last one that closes the cut screen and moves home to a library tab. The sheet
 * is reached through EditCutActivityTest's helpers. Its static home field lets the test inspect
 * the home screen after the cut screen has finished.
 */
package com.zalletia.musiceditor;

import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;
import com.zalletia.musiceditor.ui.EditCutActivity;
import com.zalletia.musiceditor.ui.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The finish sheet after a save, reached through the cut's save. */
@RunWith(RobolectricTestRunner.class)
public class FinishActionDialogTest {

    static int icon(RecyclerView items, int item) {
        ImageView icon = items.getChildAt(item).findViewById(R.id.iv_icon);
        // Returns the drawable resource the row's icon was created from, as Robolectric records
        // it, so the play and pause icons can be told apart.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void finishSheetPlaysSharesRingsAndShowsTheCutTab() {
        EditCutActivity cut = EditCutActivityTest.openAndPick("end.wav", "sine=duration=3");
        File out = EditCutActivityTest.saveAndKeepName(cut);
        DialogFragment sheet = (DialogFragment) cut.getSupportFragmentManager().findFragmentByTag("song");
        RecyclerView items = sheet.getDialog().findViewById(R.id.recycler_view);
        // The sheet's list binds its four rows only after layout; until then getChildAt returns
        // null.
        Phone.waitFor(() -> items.getChildCount() == 4);

        Phone.click(items.getChildAt(0));
        // Both the player's existence and its playing state are polled, since the shared player
        // may not exist when the wait starts.
        Phone.waitFor(() -> RxAudioPlayer.getInstance().getMediaPlayer() != null
                && RxAudioPlayer.getInstance().getMediaPlayer().isPlaying());
        assertEquals(R.drawable.ic_list_pause, icon(items, 0));
        // A second tap on the same row pauses playback and turns the icon back.
        Phone.click(items.getChildAt(0));
        assertFalse(RxAudioPlayer.getInstance().getMediaPlayer().isPlaying());
        assertEquals(R.drawable.ic_list_play, icon(items, 0));

        Phone.click(items.getChildAt(1));
        Intent chooser = shadowOf(cut).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent sits inside the chooser under EXTRA_INTENT, and its stream URI must end
        // with the saved file's name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(out.getName(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        Phone.click(items.getChildAt(2));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals(cut.getString(R.string.set_ring_success), toast.getText().toString());
        // The default ringtone is a content URI. Its DATA column must give the saved file's path,
        // so the ringtone points at this cut.
        Uri ring = RingtoneManager.getActualDefaultRingtoneUri(cut, RingtoneManager.TYPE_RINGTONE);
        try (Cursor row = cut.getContentResolver().query(ring, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(out.getPath(), row.getString(0));
        }

        Phone.click(items.getChildAt(3));
        // The fourth action finishes the cut screen; one looper pass lets home react before its
        // tabs are read.
        assertTrue(cut.isFinishing());
        Phone.waitFor(() -> true);
        ViewPager tabs = null;
        // The view pager holding the library tabs is taken from home's HomeFragment.
        for (Fragment page : EditCutActivityTest.home.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeFragment) tabs = page.getView().findViewById(R.id.view_pager);
        }
        assertEquals(1, tabs.getCurrentItem()); // the library's "cut" tab
    }
}
