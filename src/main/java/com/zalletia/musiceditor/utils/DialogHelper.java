/*
 * Keeps one ProgressDialog and reuses it across calls. The first context passed in is the one the
 * dialog keeps, and later calls only change its message. Dismissing hides the dialog but keeps it,
 * so the next show reuses it. A cancel by the back key calls the CancelListener that is set at
 * that moment.
 */
package com.zalletia.musiceditor.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.zalletia.musiceditor.R;

public class DialogHelper {

	private ProgressDialog mProgressDialog;
	private CancelListener mCancelListener;

	public void showLoadingDialog(Context context) {
		showLoadingDialog(context, context.getString(R.string.dialog_loading));
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.mCancelListener = cancelListener;
	}

	/**
	 * 显示加载dialog
	 * 
	 * @param context
	 *            context
	 * @param message
	 *            message
	 */
	public void showLoadingDialog(Context context, String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage(message);
		} else {
			mProgressDialog.setMessage(message);
		}
		// Outside touches are ignored, while the back key still cancels the dialog and so reaches
		// the cancel listener.
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setOnCancelListener(dialog -> {
			if (mCancelListener != null) {
				mCancelListener.cancelDialog();
			}
		});
		mProgressDialog.show();
	}

	/**
	 * 隐藏加载dialog
	 */
	public void dismissLoadingDialog() {
		// The instance is kept here, unlike in the other dialog helpers, so a later show call
		// reuses it.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	public interface CancelListener {

		void cancelDialog();
	}
}
