/*
 * Asks AudioHelper to generate space audio of a given length at destPath, with a loading dialog
 * shown while it runs. When the helper emits, the dialog closes and the base class's rename dialog
 * opens. Confirming or cancelling the rename both report success to the view with the path the
 * base passes back. Errors and a cancelled dialog report failure instead.
 */
package com.zalletia.musiceditor.ui.presenter;

import android.support.annotation.NonNull;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BasePresenter;
import com.zalletia.musiceditor.helper.AudioHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SpaceVoicePresenter extends BasePresenter<SpaceVoiceContact.View>
        implements SpaceVoiceContact.Presenter {

    public SpaceVoicePresenter(@NonNull SpaceVoiceContact.View view) {
        super(view);
    }

    @Override
    public void generateSpaceVoiceTimes(long seconds, String destPath) {
        // Both onNext and onError dismiss this dialog before telling the view.
        showLoadingDialog();
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(Boolean isSuccess) {
                dismissLoadingDialog();
                // The rename dialog is given destPath, not a new output path, and the isSuccess
                // value is ignored.
                showRenameFileDialog(destPath);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                mView.showGenerateFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // The observer is handed to the helper instead of being subscribed here; its disposable
        // still reaches mSubscriptions through onSubscribe.
        AudioHelper.instance().generateSpaceAudio(observer, destPath, seconds);
    }

    @Override
    public void onRenameSuccess(String newTitle, String destAudioPath) {
        // Unlike the speed and stereo presenters, no finish-action dialog is opened here, and
        // super.onRenameSuccess is not called.
        mView.showGenerateSuccess(destAudioPath);
    }

    @Override
    public void onRenameCancel(String destAudioPath) {
        mView.showGenerateSuccess(destAudioPath);
    }

    @Override
    public void cancelDialog() {
        // The base cancel runs first; then the view is given the user_cancel string resource as
        // its failure message.
        super.cancelDialog();
        mView.showGenerateFail(mView.getContext().getString(R.string.user_cancel));
    }
}
