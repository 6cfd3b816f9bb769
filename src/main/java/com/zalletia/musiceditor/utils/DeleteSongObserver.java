/*
 * Finishes a song deletion once the delete stream completes: it removes the file, broadcasts a
 * delete action and notifies the helper's listener. Emitted values are ignored. An error ends the
 * stream without onComplete, so in that case nothing is removed, broadcast or reported.
 */
package com.zalletia.musiceditor.utils;

import android.content.Context;
import android.content.Intent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class DeleteSongObserver implements Observer<Boolean> {
	final DeleteFileDialogHelper helper;
	final String filePath;
	final Context context;

	DeleteSongObserver(DeleteFileDialogHelper helper, String filePath,
			Context context) {
		this.helper = helper;
		this.filePath = filePath;
		this.context = context;
	}

	@Override
	public void onSubscribe(Disposable d) {
	}

	@Override
	public void onNext(Boolean value) {
	}

	@Override
	public void onError(Throwable e) {
	}

	@Override
	public void onComplete() {
		// The file is removed before the broadcast and the callback go out, so their receivers see
		// it already gone.
		FZFileHelper.deleteFile(filePath);
		// Broadcast that a local song was deleted
		Intent intent = new Intent("com.example.musiccutter.deleteSong");

		// The intent has only an action and no extras, so receivers learn that a song was deleted
		// but not which one.
		context.sendBroadcast(intent);

		if (helper.mDeleteFileListener != null) {
			helper.mDeleteFileListener.onDeleteSuccess(filePath);
		}
	}
}
