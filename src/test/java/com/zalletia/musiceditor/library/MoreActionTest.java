/*
 * Walks the more sheet of a single local song through its tiles. Tiles 0 to 6 each open an editor
 * that shows the song, tile 7 sets it as the ringtone, tile 10 shares it, tile 9 renames it and
 * tile 8 deletes it. The order matters: the share runs while the file still has its first name,
 * and the delete acts on the renamed file.
 */
package com.zalletia.musiceditor.library;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zalletia.musiceditor.Phone;
import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.ui.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static android.provider.MediaStore.MediaColumns.DATA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreActionTest {

    /**
     * Set by the test before any call to action(), which reads both fields.
     */
    private HomeActivity home;
    private RecyclerView local;

    @Test
    @SuppressWarnings("unchecked")
    public void theMoreSheetActsOnItsSong() {
        File song = Phone.song(new File(Environment.getExternalStorageDirectory(), "Music/alpha.mp3"), "sine=duration=3");
        Phone.start();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        local = Library.tab(home, 0);
        Phone.waitFor(() -> Library.titles(local).equals(List.of("alpha")));

        // Listed in the sheet's tile order, so editors[i] is the activity that tile i must start.
        Class<?>[] editors = {EditCutActivity.class, ComposeActivity.class, MixingActivity.class,
                ConvertFormatActivity.class, AudioChannelActivity.class, SpeedActivity.class, ChangeAudioInfoActivity.class};
        for (int i = 0; i < editors.length; i++) {
            Intent open = action(i);
            assertEquals(editors[i].getName(), open.getComponent().getClassName());
            Activity editor = Robolectric.buildActivity((Class<Activity>) editors[i], open).setup().get();
            // texts() ends every text with a pipe, so |alpha| matches a view whose whole text is
            // alpha, not one that merely contains it.
            assertTrue(Library.texts(editor).contains("|alpha|"));
        }

        action(7);
        assertEquals("设置铃声成功", Phone.toast());
        // The ringtone setting holds a content URI, and its row's DATA column must name the song's
        // file.
        Uri ringtone = Uri.parse(Settings.System.getString(home.getContentResolver(), Settings.System.RINGTONE));
        try (Cursor row = home.getContentResolver().query(ringtone, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(song.getPath(), row.getString(row.getColumnIndexOrThrow(DATA)));
        }

        Intent chooser = action(10);
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://com.example.musiccutter.songshare.fileProvider/external/Music/alpha.mp3",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        action(9);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_name)).setText("gamma");
        rename.findViewById(R.id.updata_commit).performClick();
        Phone.waitFor(() -> Library.titles(local).equals(List.of("gamma")));
        File renamed = new File(song.getParent(), "gamma.mp3");
        // The rename keeps the folder and the .mp3 extension, and the file under the old name must
        // be gone.
        assertTrue(renamed.isFile() && !song.exists());

        action(8);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitFor(() -> Library.titles(local).isEmpty());
        assertFalse(renamed.exists());
        // Deleting must also drop the media database row, so a query for the renamed path finds
        // none.
        try (Cursor rows = home.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                DATA + "=?", new String[]{renamed.getPath()}, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    /** Opens the "more" sheet of the list's song, taps the tile of an action, gives what it started. */
    private Intent action(int tile) {
        // Row position 1 holds the song, as in the other library tests, and the sheet is looked up
        // by the tag song in the home activity.
        local.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_more).performClick();
        Phone.waitFor(() -> true);
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("song");
        RecyclerView tiles = sheet.getDialog().findViewById(R.id.recycler_view);
        tiles.findViewHolderForAdapterPosition(tile).itemView.performClick();
        Phone.waitFor(() -> true);
        // Robolectric hands back and removes the next started intent, or gives null when the tile
        // started nothing, as with rename and delete, whose results go unused.
        return shadowOf(home).getNextStartedActivity();
    }
}
