package com.zalletia.musiceditor;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Small confirm dialogs: a plain "done" notice and the exit question.
 */
public class OkDialogUtil {

    /**
     * Tells the user the action is done; OK closes the notice.
     */
    public static void showOkDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_ok_title)
                .setMessage(R.string.dialog_ok_message)
                .setPositiveButton(R.string.dialog_confirm, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Asks whether to leave the app; OK finishes the activity, cancel keeps it.
     */
    public static void showExitDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_exit_title)
                .setMessage(R.string.dialog_exit_message)
                .setPositiveButton(R.string.dialog_confirm, (dialog, which) -> {
                    dialog.dismiss();
                    activity.finish();
                })
                .setNegativeButton(R.string.mp_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
