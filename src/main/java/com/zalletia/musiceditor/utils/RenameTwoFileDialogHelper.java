/*
 * Shows one dialog with two text fields prefilled with the base names (extension removed) of two
 * files. On confirm, each changed name renames its file within the same folder and keeps its
 * extension, AudioHelper is asked to scan both the old and new paths, and then RenameFileListener
 * receives the resulting names and paths. Cancel passes back the original paths unchanged. The
 * callbacks read the listener field when they fire, so it can be set or changed after
 * showRenameFileDialog.
 */
package com.zalletia.musiceditor.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.helper.AudioHelper;

import java.io.File;

/**
 * Wraps the dialog that renames a pair of audio files together; it is kept while it shows, and
 * any close clears it, so each call builds one with that call's paths.
 */
public class RenameTwoFileDialogHelper {

    /**
     * Non-null from creation until dismissal; the dismiss listener and dismissRenameDialog both
     * set it back to null.
     */
    private AlertDialog mAlertDialog;
    private RenameFileListener mRenameFileListener;

    /**
     * onRenameSuccess gets the base names and full paths after the rename; onRenameCancel gets the
     * original paths.
     */
    public interface RenameFileListener {
        void onRenameSuccess(String leftName, String leftPathName, String rightName, String rightPathName);

        void onRenameCancel(String leftPathName, String rightPathName);
    }

    public void setRenameFileListener(RenameFileListener renameFileListener) {
        mRenameFileListener = renameFileListener;
    }

    public void showRenameFileDialog(Context context, String leftPathName, String rightPathName) {
        // The suffix keeps its dot, so "/music/a.mp3" gives ".mp3", parent "/music" and base name
        // "a"; a path with no dot makes lastIndexOf return -1 and substring throw.
        String leftSuffix = leftPathName.substring(leftPathName.lastIndexOf("."));
        File leftFile = new File(leftPathName);
        String leftNewParentPathName = leftFile.getParent();
        String leftFilename = leftFile.getName().substring(0, leftFile.getName().lastIndexOf("."));


        String rightSuffix = rightPathName.substring(rightPathName.lastIndexOf("."));
        File rightFile = new File(rightPathName);
        String rightNewParentPathName = rightFile.getParent();
        String rightFilename = rightFile.getName().substring(0, rightFile.getName().lastIndexOf("."));

        // A dialog still showing is shown again; otherwise one is built with these paths.
        if (mAlertDialog == null) {

            // Inflated with no parent because AlertDialog supplies the container for the view.
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_rename_two_file, null, false);
            AppCompatEditText etLeftName = v.findViewById(R.id.et_left_name);
            AppCompatEditText etRightName = v.findViewById(R.id.et_right_name);
            etLeftName.setText(leftFilename);
            etRightName.setText(rightFilename);


            mAlertDialog = new AlertDialog.Builder(context)
                    .setView(v)
                    .setTitle(R.string.dialog_rename_title)
                    .setPositiveButton(R.string.dialog_confirm, (dialog, which) -> {
                        String leftNewName = etLeftName.getText().toString();
                        // An empty name keeps the old one, on either side.
                        if (TextUtils.isEmpty(leftNewName)) leftNewName = leftFilename;
                        // The empty check still matters after the fallback, because a file named
                        // ".mp3" has an empty base name; an empty entry then stays empty and no
                        // rename happens.
                        if (!TextUtils.isEmpty(leftNewName) && !leftFilename.equals(leftNewName)) {
                            // With base name "b", the new path is "/music/b.mp3"; the scan and the
                            // listener run whatever renameFile does.
                            FZFileHelper.renameFile(leftPathName, leftNewParentPathName + "/" + leftNewName + "" + leftSuffix);
                            AudioHelper.instance().scanFile(leftPathName);
                            AudioHelper.instance().scanFile(leftNewParentPathName + "/" + leftNewName + "" + leftSuffix);
                        }
                        String rightNewName = etRightName.getText().toString();
                        if (TextUtils.isEmpty(rightNewName)) rightNewName = rightFilename;
                        if (!TextUtils.isEmpty(rightNewName) && !rightFilename.equals(rightNewName)) {
                            FZFileHelper.renameFile(rightPathName, rightNewParentPathName + "/" + rightNewName + "" + rightSuffix);
                            AudioHelper.instance().scanFile(rightPathName);
                            AudioHelper.instance().scanFile(rightNewParentPathName + "/" + rightNewName + "" + rightSuffix);
                        }
                        // This fires even when neither side was renamed, and then reports the kept
                        // name and its path.
                        if (mRenameFileListener != null) {
                            mRenameFileListener.onRenameSuccess(leftNewName, leftNewParentPathName + "/" + leftNewName + leftSuffix,
                                    rightNewName, rightNewParentPathName + "/" + rightNewName + rightSuffix);
                        }
                        // Dismissing fires the dismiss listener, which clears mAlertDialog, so the
                        // next call builds a new dialog with fresh paths.
                        dialog.dismiss();
                    })
                    .setOnCancelListener(dialog -> {
                        if (mRenameFileListener != null) {
                            // Reached through the back key only: taps outside are disabled below,
                            // and the confirm button's dismiss does not count as a cancel.
                            mRenameFileListener.onRenameCancel(leftPathName, rightPathName);
                        }
                    })
                    .setOnDismissListener(dialog -> mAlertDialog = null)
                    .create();


            mAlertDialog.setCanceledOnTouchOutside(false);
        }
        mAlertDialog.show();
    }


    /**
     * dismiss also fires the dismiss listener; setting null here as well makes the reset not
     * depend on that listener.
     */
    public void dismissRenameDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }


}
