/*
 * Asks the user to confirm converting an audio file. Confirming starts AudioHelper's conversion of
 * filePath into a new wav file in the temp directory, and ConvertObserver reports the result to
 * the listener. The dialog is built once and then reused, so the path and cancel choice from the
 * first call stay in effect until dismissConvertDialog clears the cached dialog.
 */
package com.zalletia.musiceditor.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.app.AppDirectoryConstant;
import com.zalletia.musiceditor.helper.AudioHelper;

/**
 * 转换文件对话框帮助类
 */
public class ConvertDialogHelper {

	private AlertDialog mAlertDialog;

	/**
	 * This field is package-private so that ConvertObserver can read the listener at the moment
	 * each result arrives.
	 */
	ConvertFileListener mConvertFileListener;

	public void setConvertFileListener(ConvertFileListener mConvertFileListener) {
		this.mConvertFileListener = mConvertFileListener;
	}

	/**
	 * 显示转换文件对话框
	 * 
	 * @param context
	 *            上下文
	 */
	public void showConvertFileDialog(Context context, String filePath) {
		showConvertFileDialog(context, filePath, true);
	}

	/**
	 * 显示转换文件对话框
	 * 
	 * @param context
	 *            上下文
	 */
	public void showConvertFileDialog(Context context, String filePath,
			boolean showCancel) {
		// The button lambdas capture filePath, so a reused dialog still converts the path from the
		// call that built it.
		if (mAlertDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setMessage(R.string.dialog_convert_message)
					.setPositiveButton(
							R.string.dialog_convert,
							(di, i) -> AudioHelper.instance()
									.convertTempFile(new ConvertObserver(this),
											filePath, getWavFilePath()));
			if (showCancel) {
				builder.setNegativeButton(R.string.mp_cancel,
						(di, i) -> di.dismiss());
			}
			mAlertDialog = builder.create();
			mAlertDialog.setCanceledOnTouchOutside(false);
		}
		mAlertDialog.show();
	}

	/**
	 * This runs inside the button lambda, so the millisecond timestamp in the name is taken when
	 * the user confirms, not when the dialog is built.
	 */
	private String getWavFilePath() {
		return AppDirectoryConstant.APP_TEMP_DIRECTORY
				+ System.currentTimeMillis() + ".wav";
	}

	/**
	 * 隐藏转换文件对话框
	 */
	public void dismissConvertDialog() {
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
			mAlertDialog = null;
		}
	}

	public interface ConvertFileListener {
		void onConvertFail(String message);

		void onConvertSuccess(String filePath);
	}
}
