/*
 * Asks AudioHelper to change the speed and volume of a source file into destPath, with a loading
 * dialog shown meanwhile. When the helper emits, the dialog closes and the base class's rename
 * dialog opens for destPath. A confirmed rename reports success and opens a finish-action dialog.
 * A cancelled rename only reports success. Errors and a cancelled dialog report failure, the
 * latter with the user_cancel text.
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

public class SpeedPresenter extends BasePresenter<SpeedContact.View>
        implements SpeedContact.Presenter {

    public SpeedPresenter(@NonNull SpeedContact.View view) {
        super(view);
    }

    /**
     * @param sourcePath         原始文件路径
     * @param destPath           目标
     * @param speedPercent   进度
     * @param volumePercent 进度
     */
    @Override
    public void changeVoiceSpeedAndPitch(String sourcePath, String destPath, int speedPercent, int volumePercent) {
        showLoadingDialog();
        Observer<Boolean> observer = new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(Boolean isSuccess) {
                dismissLoadingDialog();
                showRenameFileDialog(destPath);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                dismissLoadingDialog();
                mView.showSpeedFail(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        };
        // Both percentages go to the helper unchanged; this presenter applies no range checks of
        // its own.
        AudioHelper.instance().changeAudioSpeedAndVolume(observer, sourcePath, destPath, speedPercent, volumePercent);
    }

    @Override
    public void onRenameSuccess(String newTitle, String destAudioPath) {
        mView.showSpeedSuccess(destAudioPath);
        // The view's context must be a FragmentActivity for this cast. The dialog is shown on its
        // support fragment manager under the tag "song", with the code 4 passed as is.
        FinishActionDialogFragment.newInstance(destAudioPath, 4).show(((FragmentActivity) mView.getContext()).getSupportFragmentManager(), "song");
    }

    @Override
    public void onRenameCancel(String destAudioPath) {
        // Cancelling the rename still reports success with the path, but no finish-action dialog
        // is opened.
        mView.showSpeedSuccess(destAudioPath);
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
        // The base cancel runs first, then the user_cancel text goes to the view as a failure.
        mView.showSpeedFail(mView.getContext().getString(R.string.user_cancel));
    }
}
