/*
 * Trims a source file into a destination through AudioHelper behind a loading dialog, passing
 * copyOnly, both paths, the five time values and the volume straight through. A result opens the
 * rename dialog. Its confirm path reports success and opens the finish dialog with type code 1,
 * and its cancel path reports success alone. AudioHelper errors and a cancelled loading dialog
 * become failures on the view.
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

public class CutAudioPresenter extends BasePresenter<CutAudioContact.View> implements CutAudioContact.Presenter {

    public CutAudioPresenter(@NonNull CutAudioContact.View view) {
        super(view);
    }

    @Override
    public void cutAudio(String srcAudioPath, boolean copyOnly,
                         String destAudioPath, int totalTime, int startPoint,
                         int duration, int fadeIn, int fadeOut, int volume) {

        // Shown before the work starts. The result path and the error path each dismiss it.
        showLoadingDialog();
        // AudioHelper takes copyOnly before the paths, unlike this method's own parameter order.
        AudioHelper.instance().cutAudio(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Held in the inherited mSubscriptions along with the presenter's other
                // subscriptions.
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(Boolean result) {
                dismissLoadingDialog();

                // The Boolean result is not checked. The destination path goes to the rename
                // dialog.
                showRenameFileDialog(destAudioPath);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                // The exception's message, possibly null, is shown as the failure text.
                mView.showCutFail(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        }, copyOnly, srcAudioPath, destAudioPath,
                totalTime, startPoint,
                duration, fadeIn, fadeOut, volume);
    }

    @Override
    public void onRenameSuccess(String newTitle, String destAudioPath) {
        super.onRenameSuccess(newTitle, destAudioPath);
        // The view hears of success only after the base rename handling. The finish dialog then
        // needs the context to be a FragmentActivity.
        mView.showCutSuccess(destAudioPath);

        FinishActionDialogFragment
                .newInstance(destAudioPath, 1)
                .show(((FragmentActivity) mView.getContext())
                        .getSupportFragmentManager(), "song");
    }

    @Override
    public void onRenameCancel(String destAudioPath) {
        // A declined rename still reports the cut as a success, with no finish dialog.
        mView.showCutSuccess(destAudioPath);
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
        // Dismissing the loading dialog by hand is reported as a failure with the user-cancel
        // text.
        mView.showCutFail(mView.getContext().getString(R.string.user_cancel));
    }
}
