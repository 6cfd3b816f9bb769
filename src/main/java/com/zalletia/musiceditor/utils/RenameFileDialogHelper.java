/*
 * Shows a dialog to rename the file at a path, prefilled with its name minus the extension. On
 * commit it renames the file, passes the old and new paths to AudioHelper.scanFile and reports the
 * new path to the listener. Cancelling reports the original path instead. Only one dialog is held
 * at a time, and mAlertDialog marks whether one is open.
 */
package com.zalletia.musiceditor.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.helper.AudioHelper;

import java.io.File;

public class RenameFileDialogHelper {
    /**
     * Non-null only while a dialog is open; set when it is built, cleared by the dismiss listener
     * or dismissRenameDialog.
     */
    AlertDialog mAlertDialog;
    /**
     * Read only when the user acts, so it may still be null; every call through it is
     * null-checked.
     */
    RenameFileListener mRenameFileListener;

    public void setRenameFileListener(RenameFileListener listener) {
        this.mRenameFileListener = listener;
    }

    public interface RenameFileListener {
        void onRenameSuccess(String name, String filePath);

        void onRenameCancel(String filePath);
    }

    /**
     * Calls the three-argument form with showCancel false.
     */
    public void showRenameFileDialog(Context context, final String path) {
        showRenameFileDialog(context, path, false);

    }

    public void showRenameFileDialog(Context context, final String path, boolean showCancel) {
        // The path must contain a dot, or lastIndexOf gives -1 and substring throws. For
        // "/music/a.b.mp3", suffix is ".mp3" and fileName below is "a.b".
        String suffix = path.substring(path.lastIndexOf("."));
        File file = new File(path);
        String fileDirectory = file.getParent();
        final String fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
        // While a dialog is open, further calls do nothing rather than replace it.
        if (mAlertDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_rename_file, null, false);
            final AppCompatEditText etName = view.findViewById(R.id.et_name);
            etName.setText(fileName);
            final AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(view);
            // Build the dialog kept in mAlertDialog; cancelling it reports a cancel
            if (showCancel) {
                builder.setNegativeButton(R.string.mp_cancel, (DialogInterface di, int i) -> di.cancel());
            }
            builder.setOnCancelListener((DialogInterface di) -> {
                if (mRenameFileListener != null) {
                    mRenameFileListener.onRenameCancel(path);
                }
            });
            // Any close clears the field, so a later call can show a dialog again.
            builder.setOnDismissListener((DialogInterface di) -> mAlertDialog = null);
            mAlertDialog = builder.create();
            // Outside touches no longer close it, but the back key still cancels and so still
            // reports onRenameCancel.
            mAlertDialog.setCanceledOnTouchOutside(false);
            final AlertDialog alertDialog = mAlertDialog;
            alertDialog.show();
            TextView cancelView = view.findViewById(R.id.updata_cancel);
            TextView commitView = view.findViewById(R.id.updata_commit);
            ImageView ivDelete = view.findViewById(R.id.updata_delete);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etName.getText().clear();
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() rather than dismiss(), so the cancel listener fires and reports
                    // onRenameCancel. A plain dismiss would close the dialog with no callback.
                    alertDialog.cancel();
                }
            });
            commitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String inputName = etName.getText().toString();
                    if (TextUtils.isEmpty(inputName)) {
                        // An empty name closes the dialog with no listener call, since dismiss
                        // does not run the cancel listener.
                        alertDialog.dismiss();
                    } else {
                        // With the name unchanged, nothing is renamed or scanned, but success is
                        // still reported with the path rebuilt from directory, name and suffix.
                        if (fileName.equals(inputName)) {
                            alertDialog.dismiss();
                            if (mRenameFileListener != null) {
                                mRenameFileListener.onRenameSuccess(inputName, fileDirectory + "/" + inputName + suffix);
                            }
                        } else {
                            // The old path is URI-decoded before renaming and scanning, so "%20"
                            // becomes a space. The new path is built from the undecoded directory.
                            String decodedPath = Uri.decode(path);
                            FZFileHelper.renameFile(decodedPath, fileDirectory + "/" + inputName + suffix);
                            AudioHelper.instance().scanFile(decodedPath);
                            AudioHelper.instance().scanFile(fileDirectory + "/" + inputName + suffix);
                            if (mRenameFileListener != null) {
                                mRenameFileListener.onRenameSuccess(inputName, fileDirectory + "/" + inputName + suffix);
                            }
                            // Here the listener runs before dismiss, so mAlertDialog is still set.
                            // A show call made from inside onRenameSuccess would therefore be
                            // ignored.
                            alertDialog.dismiss();
                        }
                    }
                }
            });

        }
    }

    /**
     * Dismissing gives no cancel callback. The field is cleared here as well as by the dismiss
     * listener.
     */
    public void dismissRenameDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }
}
