/*
 * Asks the user to confirm deleting a local song. Confirming runs LocalSongsHelper's delete on an
 * io thread and observes the result on the main thread through DeleteSongObserver. The dismiss
 * listener clears the cached dialog, so each later call builds a new dialog with its own path.
 */
package com.zalletia.musiceditor.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.helper.LocalSongsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 删除文件对话框帮助类
 */
public class DeleteFileDialogHelper {

	private AlertDialog mAlertDialog;

	/**
	 * This field is package-private so that DeleteSongObserver can report success through it.
	 */
	DeleteFileListener mDeleteFileListener;

	public void setDeleteFileListener(DeleteFileListener mDeleteFileListener) {
		this.mDeleteFileListener = mDeleteFileListener;
	}

	/**
	 * 显示删除文件对话框
	 * 
	 * @param context
	 *            上下文
	 */
	public void showDeleteFileDialog(Context context, String filePath) {
		// By default the cancel button is not shown, and the back key is the only way to cancel.
		showDeleteFileDialog(context, filePath, false);
	}

	public void showDeleteFileDialog(Context context, String filePath,
			boolean showCancel) {
		if (mAlertDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setTitle(R.string.dialog_delete_title)
					.setMessage(R.string.dialog_delete_message)
					.setPositiveButton(
							R.string.dialog_confirm,
							(di, i) -> LocalSongsHelper.instance()
									.deleteLocalSong(filePath)
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(
											new DeleteSongObserver(this,
													filePath, context)));
			if (showCancel) {
				builder.setNegativeButton(R.string.mp_cancel,
						(di, i) -> di.cancel());
			}
			// Only a cancel (the cancel button or the back key) reports onDeleteCancel, not a
			// confirm.
			builder.setOnCancelListener(di -> {
				if (mDeleteFileListener != null) {
					mDeleteFileListener.onDeleteCancel(filePath);
				}
			});
			// Every dismiss clears the cache, including the one that follows a confirm, so the
			// next show does not reuse a dialog bound to an old path.
			builder.setOnDismissListener(di -> {
				mAlertDialog = null;
			});
			mAlertDialog = builder.create();
			mAlertDialog.setCanceledOnTouchOutside(false);
		}
		mAlertDialog.show();
	}

	/**
	 * 隐藏删除文件对话框
	 */
	public void dismissDeleteDialog() {
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
			// The dismiss listener also clears this field, so setting it to null here covers the
			// same state twice.
			mAlertDialog = null;
		}
	}

	public interface DeleteFileListener {

		void onDeleteCancel(String filePath);

		void onDeleteSuccess(String filePath);
	}
}
