/*
 * Asks AudioHelper to compose two audio files into one at audioPath, with a loading dialog shown
 * meanwhile. When the helper emits, the dialog closes and the base class's rename dialog opens for
 * audioPath. A confirmed rename runs the base handler, reports success and opens a finish-action
 * dialog. A cancelled rename only reports success. Errors and a cancelled dialog report failure to
 * the view.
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

public class StereoComposePresenter extends BasePresenter<AudioStereoContact.StereoComposeView>
        implements AudioStereoContact.StereoComposePresenter {

    public StereoComposePresenter(@NonNull AudioStereoContact.StereoComposeView view) {
        super(view);
    }

    /**
     * @param firstPath 第一个音频的路径
     * @param secondPath 第二个音频的路径
     * @param audioPath         音频路径
     */
    @Override
    public void stereoComposeVoice(String firstPath, String secondPath, String audioPath) {
        showLoadingDialog();
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(Boolean isSuccess) {
                dismissLoadingDialog();
                // The emitted Boolean is not checked; any emission leads to the rename dialog for
                // audioPath.
                showRenameFileDialog(audioPath);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                mView.showStereoComposeVoiceFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // The two inputs and the output go to composeSeparateAudio in this order; audioPath is
        // also the path later offered for renaming.
        AudioHelper.instance().composeSeparateAudio(observer, firstPath, secondPath, audioPath);
    }

    @Override
    public void onRenameSuccess(String newTitle, String destAudioPath) {
        // The base handler runs before the view is told, unlike in SpeedPresenter. The
        // finish-action dialog needs a FragmentActivity context and uses the tag "song".
        super.onRenameSuccess(newTitle, destAudioPath);
        mView.showStereoComposeVoiceSuccess(destAudioPath);
        FinishActionDialogFragment.newInstance(destAudioPath, 4).show(((FragmentActivity) mView.getContext()).getSupportFragmentManager(), "song");
    }

    @Override
    public void onRenameCancel(String destAudioPath) {
        // Cancelling the rename still reports success, without the finish-action dialog.
        mView.showStereoComposeVoiceSuccess(destAudioPath);
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
        // The base cancel runs first, then the view gets the user_cancel text as its failure
        // message.
        mView.showStereoComposeVoiceFail(mView.getContext().getString(R.string.user_cancel));
    }
}
