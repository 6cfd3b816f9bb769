/*
 * Takes a source path and writes audio to a destination path through AudioHelper behind a loading
 * dialog, then opens the rename dialog on a result. A confirmed rename reports success and opens
 * the finish dialog with type code 4. A declined rename reports success without it. Errors from
 * AudioHelper and a cancelled loading dialog are reported as failures with a message.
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

public class ExtractVideoVoicePresenter extends BasePresenter<ExtractVideoVoiceContact.View>
        implements ExtractVideoVoiceContact.Presenter {

    public ExtractVideoVoicePresenter(@NonNull ExtractVideoVoiceContact.View view) {
        super(view);
    }

    @Override
    public void extractVideoVoice(String srcAudioPath, String destAudioPath) {
        showLoadingDialog();
        AudioHelper.instance().extractVideoVoice(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Held in the inherited mSubscriptions along with the presenter's other
                // subscriptions.
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(Boolean result) {
                // The result Boolean is ignored, and the rename dialog opens for the destination.
                dismissLoadingDialog();

                showRenameFileDialog(destAudioPath);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                // The exception's message may be null and is passed to the view unchanged.
                mView.showExtractVideoVoiceFail(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        }, srcAudioPath, destAudioPath);
    }

    @Override
    public void onRenameSuccess(String newTitle, String destAudioPath) {
        super.onRenameSuccess(newTitle, destAudioPath);
        // The base rename handling runs first. The view is told next, and the finish dialog opens
        // last, which needs a FragmentActivity context.
        mView.showExtractVideoVoiceSuccess(destAudioPath);

        FinishActionDialogFragment
                .newInstance(destAudioPath, 4)
                .show(((FragmentActivity) mView.getContext())
                        .getSupportFragmentManager(), "song");
    }

    @Override
    public void onRenameCancel(String destAudioPath) {
        // A skipped rename still counts as success, but no finish dialog is shown.
        mView.showExtractVideoVoiceSuccess(destAudioPath);
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
        mView.showExtractVideoVoiceFail(mView.getContext().getString(R.string.user_cancel));
    }
}
