/*
 * Tests the name dialog that follows each save in the cut tool. The helper taps save and waits
 * until a showing dialog contains the name field. Its window's root view is returned so the test
 * can find the field and buttons in it. The test renames the first save and checks the file on
 * disk and the finish sheet; then it cancels a second save and checks that the default-named file
 * stays and that save works again.
 */
package com.zalletia.musiceditor;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.ui.EditCutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rename dialog after a save, reached through the cut's save. */
@RunWith(RobolectricTestRunner.class)
public class RenameFileDialogTest {

    static View renameDialogAfterSave(EditCutActivity cut) {
        Phone.click(cut.findViewById(R.id.btn_save));
        // The save work finishes off the main thread, so the looper is pumped until the name
        // dialog is showing with its field.
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_name) != null);
        // The dialog's root view gives access to its fields and buttons for the caller.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void eachSaveAsksForANameThatRenamesOrCancels() {
        EditCutActivity cut = EditCutActivityTest.openAndPick("name.wav", "sine=duration=4");
        View dialog = renameDialogAfterSave(cut);
        // The name the dialog offers by default; after the rename, no file with this name may
        // remain.
        String first = ((EditText) dialog.findViewById(R.id.et_name)).getText().toString();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("mine");
        Phone.click(dialog.findViewById(R.id.updata_commit));
        File renamed = new File(AppDirectoryConstant.APP_CUT_DIRECTORY + "mine.wav");
        assertTrue(renamed.isFile());
        assertFalse(new File(AppDirectoryConstant.APP_CUT_DIRECTORY + first + ".wav").exists());
        assertEquals(4.0, Phone.seconds(renamed), 0.05); // fast mode: the whole song, copied
        DialogFragment sheet = (DialogFragment) cut.getSupportFragmentManager().findFragmentByTag("song");
        // Cancels the finish sheet so the second save starts from the screen itself.
        Phone.click(sheet.getDialog().findViewById(R.id.dialog_cancel));

        // the second save on the same screen asks again; its cancel keeps the name
        dialog = renameDialogAfterSave(cut);
        String second = ((EditText) dialog.findViewById(R.id.et_name)).getText().toString();
        // Save stays disabled while the name dialog is open.
        assertFalse(cut.findViewById(R.id.btn_save).isEnabled());
        Phone.click(dialog.findViewById(R.id.updata_cancel));
        assertTrue(new File(AppDirectoryConstant.APP_CUT_DIRECTORY + second + ".wav").isFile());
        assertTrue(cut.findViewById(R.id.btn_save).isEnabled());
        // Cancelling the name dialog shows no finish sheet.
        assertNull(cut.getSupportFragmentManager().findFragmentByTag("song"));
    }
}
