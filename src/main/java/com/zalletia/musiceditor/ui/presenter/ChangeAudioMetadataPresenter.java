/*
 * Runs a tag change through AudioHelper while a loading dialog is shown, then reports back to the
 * view. On a result it reports success with the file path and opens the finish dialog. On an error
 * it passes along the message. Unlike the other edit presenters here, it opens no rename dialog
 * before finishing.
 */
package com.zalletia.musiceditor.ui.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BasePresenter;
import com.zalletia.musiceditor.helper.AudioHelper;
import com.zalletia.musiceditor.ui.repository.FinishActionDialogFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ChangeAudioMetadataPresenter extends BasePresenter<ChangeAudioMetadataContact.View>
        implements ChangeAudioMetadataContact.Presenter {

    public ChangeAudioMetadataPresenter(@NonNull ChangeAudioMetadataContact.View view) {
        super(view);
    }

    @Override
    public void changeAudioMetadata(String destAudioPath,
                                    String title, String artist, String album, String year) {
        showLoadingDialog();
        AudioHelper.instance().changeAudioMetadata(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Held in the inherited mSubscriptions along with the presenter's other
                // subscriptions.
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(Boolean result) {
                // The emitted Boolean is not examined, so any value counts as success.
                dismissLoadingDialog();
                mView.showAudioMetadataSuccess(destAudioPath);

                // The view's context must be a FragmentActivity, or this cast throws
                // ClassCastException. Type code 4 is the same one the mixing and extract
                // presenters pass.
                FinishActionDialogFragment
                        .newInstance(destAudioPath, 4)
                        .show(((FragmentActivity) mView.getContext())
                                .getSupportFragmentManager(), "song");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                mView.showAudioMetadataFail(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        }, destAudioPath, title, artist, album, year);
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
        // Cancelling the loading dialog is reported to the view as a failure carrying the
        // user-cancel string.
        mView.showAudioMetadataFail(mView.getContext().getString(R.string.user_cancel));
    }
}
