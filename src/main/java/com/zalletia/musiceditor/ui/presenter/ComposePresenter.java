/*
 * Builds one destination file from a list of audio paths through AudioHelper while a loading
 * dialog is shown, then opens the rename dialog. onRenameSuccess and onRenameCancel, overridden
 * from the base presenter, end the flow. Both report success to the view, and only a confirmed
 * rename also opens the finish dialog with type code 2. An AudioHelper error or a cancelled
 * loading dialog reaches the view as a failure.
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

import java.util.ArrayList;

public class ComposePresenter extends BasePresenter<ComposeContact.View> implements ComposeContact.Presenter {

    public ComposePresenter(@NonNull ComposeContact.View view) {
        super(view);
    }

    @Override
    public void composeAudio(ArrayList<String> audioPaths, String destAudioPath) {

        showLoadingDialog();
        // The list, the destination and a trailing 0 are passed to AudioHelper unchanged.
        AudioHelper.instance().composeAudio(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(Boolean result) {
                // The Boolean is not checked. Success is reported only after the rename dialog
                // answers.
                dismissLoadingDialog();

                showRenameFileDialog(destAudioPath);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                mView.showComposeFail(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        }, audioPaths, destAudioPath, 0);
    }

    @Override
    public void onRenameSuccess(String newTitle, String destAudioPath) {
        // The base handling runs before the view is told, and the finish dialog is opened last.
        super.onRenameSuccess(newTitle, destAudioPath);
        mView.showComposeSuccess(destAudioPath);

        FinishActionDialogFragment
                .newInstance(destAudioPath, 2)
                .show(((FragmentActivity) mView.getContext())
                        .getSupportFragmentManager(), "song");
    }

    @Override
    public void onRenameCancel(String destAudioPath) {
        // A skipped rename still counts as success, but no finish dialog is shown.
        mView.showComposeSuccess(destAudioPath);
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
        mView.showComposeFail(mView.getContext().getString(R.string.user_cancel));
    }
}
