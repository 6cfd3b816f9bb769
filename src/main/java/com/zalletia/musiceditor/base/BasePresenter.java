package com.zalletia.musiceditor.base;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.zalletia.musiceditor.helper.AudioHelper;
import com.zalletia.musiceditor.utils.DialogHelper;
import com.zalletia.musiceditor.utils.RenameFileDialogHelper;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Keeps the view and the presenter's subscriptions, and owns the loading dialog (cancelling it
 * stops the running ffmpeg command) and the rename dialog shown after a file is saved.
 */
public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter,
        DialogHelper.CancelListener, RenameFileDialogHelper.RenameFileListener {

    @NonNull
    protected final V mView;

    @NonNull
    protected final CompositeDisposable mSubscriptions;

    private final DialogHelper mDialogHelper = new DialogHelper();

    private final RenameFileDialogHelper mRenameFileDialogHelper = new RenameFileDialogHelper();

    @SuppressWarnings("unchecked")
    public BasePresenter(@NonNull V view) {
        mView = view;
        mSubscriptions = new CompositeDisposable();
        mDialogHelper.setCancelListener(this);
        mRenameFileDialogHelper.setRenameFileListener(this);
        mView.setPresenter(this);
    }

    protected void showLoadingDialog() {
        mDialogHelper.showLoadingDialog(mView.getContext());
    }

    protected void dismissLoadingDialog() {
        mDialogHelper.dismissLoadingDialog();
    }

    /**
     * Asks for a new name of the saved file; the answer comes to onRenameSuccess or onRenameCancel.
     */
    protected void showRenameFileDialog(String path) {
        mRenameFileDialogHelper.showRenameFileDialog(mView.getContext(), path);
    }

    /**
     * The file now has its new name: the song lists reload so they show it.
     */
    @Override
    public void onRenameSuccess(String name, String filePath) {
        mView.getContext().sendBroadcast(new Intent("com.example.musiccutter.refreshCutList"));
        mView.getContext().sendBroadcast(new Intent("com.example.musiccutter.refreshComposeList"));
        mView.getContext().sendBroadcast(new Intent("com.example.musiccutter.refreshConvertList"));
        mView.getContext().sendBroadcast(new Intent("com.example.musiccutter.refreshOtherList"));
    }

    /**
     * The file keeps its name, so nothing changes here.
     */
    @Override
    public void onRenameCancel(String filePath) {
    }

    /**
     * The user cancelled the loading dialog: the running ffmpeg command is killed and the pending
     * work dropped.
     */
    @Override
    public void cancelDialog() {
        AudioHelper.instance().stopRunningProcesses();
        mSubscriptions.clear();
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.clear();
        mDialogHelper.dismissLoadingDialog();
        mRenameFileDialogHelper.dismissRenameDialog();
    }
}
