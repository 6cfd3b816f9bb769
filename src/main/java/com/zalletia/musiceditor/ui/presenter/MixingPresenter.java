/*
 * Combines several audio files into a destination through AudioHelper behind a loading dialog,
 * then opens the rename dialog on a result. A confirmed rename reports success and opens the
 * finish dialog with type code 4. A declined rename reports success only. An AudioHelper error or
 * a cancelled loading dialog is reported to the view as a failure.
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

public class MixingPresenter extends BasePresenter<MixingContact.View> implements MixingContact.Presenter {

    public MixingPresenter(@NonNull MixingContact.View view) {
        super(view);
    }

    @Override
    public void mixingAudio(ArrayList<String> audioPaths, String destAudioPath) {
        showLoadingDialog();
        AudioHelper.instance().mixingAudio(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Held in the inherited mSubscriptions along with the presenter's other
                // subscriptions.
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(Boolean result) {
                // The result Boolean is not checked. Any emitted value leads to the rename dialog
                // for the destination.
                dismissLoadingDialog();

                showRenameFileDialog(destAudioPath);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                // The failure text is the exception's message, which may be null.
                mView.showMixingFail(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        }, audioPaths, destAudioPath);
    }

    @Override
    public void onRenameSuccess(String newTitle, String destAudioPath) {
        super.onRenameSuccess(newTitle, destAudioPath);
        // The view is told only after the base rename handling. The finish dialog then needs a
        // FragmentActivity context for the cast.
        mView.showMixingSuccess(destAudioPath);

        FinishActionDialogFragment
                .newInstance(destAudioPath, 4)
                .show(((FragmentActivity) mView.getContext())
                        .getSupportFragmentManager(), "song");
    }

    @Override
    public void onRenameCancel(String destAudioPath) {
        // Declining the rename still reports the mix as successful, without a finish dialog.
        mView.showMixingSuccess(destAudioPath);
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
        mView.showMixingFail(mView.getContext().getString(R.string.user_cancel));
    }
}
