/*
 * Converts a Song into another format through AudioHelper behind a loading dialog, forwarding
 * every argument as given. On a result it opens the rename dialog. A confirmed rename reports
 * success and opens the finish dialog with type code 3. A skipped rename reports success alone.
 * AudioHelper errors and a cancelled loading dialog are reported as failures with a message.
 */
package com.zalletia.musiceditor.ui.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BasePresenter;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.helper.AudioHelper;
import com.zalletia.musiceditor.ui.repository.FinishActionDialogFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ConvertFormatPresenter extends BasePresenter<ConvertFormatContact.View>
        implements ConvertFormatContact.Presenter {

    public ConvertFormatPresenter(@NonNull ConvertFormatContact.View view) {
        super(view);
    }

    @Override
    public void convertAudioFormat(Song song, String destPath, String destFormat, int samplingRate, String bitRate) {
        showLoadingDialog();
        AudioHelper.instance().convertAudioFormat(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Held in the inherited mSubscriptions along with the presenter's other
                // subscriptions.
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(Boolean result) {
                // The result value is ignored. The rename dialog is opened for destPath whatever
                // the Boolean holds.
                dismissLoadingDialog();

                showRenameFileDialog(destPath);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                // getMessage() can be null for exceptions built without a message, and that null
                // is passed on as-is.
                mView.showConvertFormatFail(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        }, song, destPath, destFormat, samplingRate, bitRate);
    }

    @Override
    public void onRenameSuccess(String newTitle, String destAudioPath) {
        // The base handling runs first, then the view is told, and then the finish dialog opens.
        // The context must be a FragmentActivity for the cast below.
        super.onRenameSuccess(newTitle, destAudioPath);
        mView.showConvertFormatSuccess(destAudioPath);

        FinishActionDialogFragment
                .newInstance(destAudioPath, 3)
                .show(((FragmentActivity) mView.getContext())
                        .getSupportFragmentManager(), "song");
    }

    @Override
    public void onRenameCancel(String destAudioPath) {
        // Cancelling the rename still reports the conversion as successful, without the finish
        // dialog.
        mView.showConvertFormatSuccess(destAudioPath);
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
        mView.showConvertFormatFail(mView.getContext().getString(R.string.user_cancel));
    }
}
