/*
 * Passes conversion results from the RxJava stream to the helper's listener. Each emitted value is
 * reported as the success path, and an error is reported with its message. The listener is looked
 * up at each event, so it can be set after the conversion starts.
 */
package com.zalletia.musiceditor.utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ConvertObserver implements Observer<String> {
	final ConvertDialogHelper helper;

	ConvertObserver(ConvertDialogHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onSubscribe(Disposable d) {
	}

	@Override
	public void onNext(String value) {
		if (helper.mConvertFileListener != null) {
			helper.mConvertFileListener.onConvertSuccess(value);
		}
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
		if (helper.mConvertFileListener != null) {
			helper.mConvertFileListener.onConvertFail(e.getMessage());
		}
	}

	@Override
	public void onComplete() {
	}
}
