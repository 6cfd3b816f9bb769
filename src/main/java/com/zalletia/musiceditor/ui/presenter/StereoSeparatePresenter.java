/*
 * Runs a stereo split of one audio file through AudioHelper, then drives the view and a two-file
 * rename dialog from the result. A loading dialog is shown before the job starts. The job's
 * Disposable goes into the shared mSubscriptions, so unSubscribe can dispose it along with the
 * rename dialog. On success the view gets both names and the rename dialog opens. A confirmed
 * rename opens a FinishActionDialogFragment for the new left name, and cancelDialog reports the
 * user's cancellation as a failure.
 */
package com.zalletia.musiceditor.ui.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BasePresenter;
import com.zalletia.musiceditor.helper.AudioHelper;
import com.zalletia.musiceditor.ui.repository.FinishActionDialogFragment;
import com.zalletia.musiceditor.utils.RenameTwoFileDialogHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class StereoSeparatePresenter extends BasePresenter<AudioStereoContact.StereoSeparateView> implements AudioStereoContact.StereoSeparatePresenter, RenameTwoFileDialogHelper.RenameFileListener {

    private RenameTwoFileDialogHelper mRenameTwoFileDialogHelper = new RenameTwoFileDialogHelper();

    public StereoSeparatePresenter(@NonNull AudioStereoContact.StereoSeparateView view) {
        super(view);
        // The presenter registers itself here, so the rename dialog's success and cancel callbacks
        // come back to the methods below.
        mRenameTwoFileDialogHelper.setRenameFileListener(this);
    }

    @Override
    public void stereoSeparateVoice(String songPath, String leftName, final String rightName) {
        showLoadingDialog();

        AudioHelper.instance().stereoSeparateAudio(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Keeping the Disposable in mSubscriptions lets unSubscribe stop the split if the
                // view goes away.
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(Boolean isSuccess) {
                dismissLoadingDialog();

                mView.showStereoSeparateVoiceSuccess(leftName, rightName);
                // The rename dialog is shown only after the success view update, and it uses the
                // view's context.
                mRenameTwoFileDialogHelper.showRenameFileDialog(mView.getContext(), leftName, rightName);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();

                // Only the exception message reaches the view, after the stack trace is printed
                // and the loading dialog is closed.
                mView.showStereoSeparateVoiceFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        }, songPath, leftName, rightName);
    }

    @Override
    public void unSubscribe() {
        super.unSubscribe();
        if (mRenameTwoFileDialogHelper != null) {
            // The dialog is dismissed here so it does not stay on screen after the presenter
            // unsubscribes.
            mRenameTwoFileDialogHelper.dismissRenameDialog();
        }
    }

    @Override
    public void onRenameSuccess(String leftOldName, String leftNewName, String rightOldName, String rightNewName) {
        mView.showStereoSeparateVoiceSuccess(leftNewName, rightNewName);
        // The view's context must be a FragmentActivity, or the cast throws a ClassCastException.
        // The index 4 becomes the dialog's home index, which it broadcasts when its fourth grid
        // item is tapped.
        FinishActionDialogFragment.newInstance(leftNewName,4)
                .show(((FragmentActivity) mView.getContext()).getSupportFragmentManager(), "song");
    }

    @Override
    public void onRenameCancel(String leftOldName, String leftNewName) {
        // Both names go to the success view exactly as the dialog passed them, with no dialog
        // opened afterwards.
        mView.showStereoSeparateVoiceSuccess(leftOldName, leftNewName);
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
        // The cancellation reaches the view as a failure, with the user_cancel string as its
        // message.
        mView.showStereoSeparateVoiceFail(mView.getContext().getString(R.string.user_cancel));
    }
}
