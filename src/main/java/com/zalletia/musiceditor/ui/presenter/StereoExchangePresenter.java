/*
 * Asks AudioHelper to run a stereo exchange on one file into audioPath, with a loading dialog
 * shown meanwhile. When the helper emits, the dialog closes and the base class's rename dialog
 * opens for audioPath. A confirmed rename runs the base handler, reports success and opens a
 * finish-action dialog. A cancelled rename only reports success. Errors and a cancelled dialog
 * report failure to the view.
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

public class StereoExchangePresenter extends BasePresenter<AudioStereoContact.StereoExchangeView>
        implements AudioStereoContact.StereoExchangePresenter {

    public StereoExchangePresenter(@NonNull AudioStereoContact.StereoExchangeView view) {
        super(view);
    }

    /**
     * @param path 第一个音频的路径
     * @param audioPath         音频路径
     */
    @Override
    public void stereoExchangeVoice(String path, String audioPath) {
        showLoadingDialog();
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(Boolean isSuccess) {
                dismissLoadingDialog();
                // The emitted Boolean is not checked; any emission opens the rename dialog for
                // audioPath.
                showRenameFileDialog(audioPath);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                mView.showStereoExchangeVoiceFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // The source path and output path go to stereoExchangeAudio, which drives the observer
        // above.
        AudioHelper.instance().stereoExchangeAudio(observer, path, audioPath);
    }

    @Override
    public void onRenameSuccess(String newTitle, String destAudioPath) {
        // The base handler runs first. The finish-action dialog then needs a FragmentActivity
        // context and is shown under the tag "song" with the code 4.
        super.onRenameSuccess(newTitle, destAudioPath);
        mView.showStereoExchangeVoiceSuccess(destAudioPath);
        FinishActionDialogFragment.newInstance(destAudioPath, 4).show(((FragmentActivity) mView.getContext()).getSupportFragmentManager(), "song");
    }

    @Override
    public void onRenameCancel(String destAudioPath) {
        // Cancelling the rename still reports success with the path, but opens no finish-action
        // dialog.
        mView.showStereoExchangeVoiceSuccess(destAudioPath);
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
        // The base cancel runs first, then the user_cancel text goes to the view as a failure.
        mView.showStereoExchangeVoiceFail(mView.getContext().getString(R.string.user_cancel));
    }
}
