/*
 * Debug screen: runs the ffmpeg arguments typed into the command field and tells whether the run
 * succeeded.
 */
package com.zalletia.musiceditor.ui;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseToolbarActivity;
import com.zalletia.musiceditor.utils.FZToastHelper;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

public class TestFFmpegActivity extends BaseToolbarActivity {
    private static final String TAG = "TestFFmpegActivity";

    @BindView(R.id.et_cmd)
    AppCompatEditText mEtCmd;
    @BindView(R.id.btn_run)
    AppCompatButton mBtnRun;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_test_ffmpeg;
    }

    @OnClick(R.id.btn_run)
    public void onRunCommand() {
        // getText can be null, and that case counts as empty; surrounding whitespace is trimmed
        // before splitting.
        String command = mEtCmd.getText() == null ? "" : mEtCmd.getText().toString().trim();
        if (TextUtils.isEmpty(command)) {
            // Nothing runs for blank input.
            FZToastHelper.showToastMessage(getString(R.string.ffmpeg_cmd_empty));
            return;
        }
        // Split on spaces and tabs, as the app's own silence command is.
        String[] cmd = command.split("[ \\t]+");
        // One run at a time: the button comes back in onFinish.
        mBtnRun.setEnabled(false);
        FZToastHelper.showToastMessage(getString(R.string.ffmpeg_running));
        // The application context is passed so the library's instance does not hold this activity.
        // The tokens go as the argument array with no shell parsing, so quotes are passed as plain
        // characters.
        FFmpeg.getInstance(getApplicationContext()).execute(cmd, new ExecuteBinaryResponseHandler() {
            @Override
            public void onProgress(String message) {
                // Output lines are only logged.
                Log.d(TAG, "onProgress --> message = " + message);
            }

            @Override
            public void onSuccess(String message) {
                Log.d(TAG, "onSuccess --> message = " + message);
                // Success and failure differ only in the toast; the details go to the log.
                FZToastHelper.showToastMessage(getString(R.string.ffmpeg_success));
            }

            @Override
            public void onFailure(String message) {
                Log.d(TAG, "onFailure --> message = " + message);
                FZToastHelper.showToastMessage(getString(R.string.ffmpeg_fail));
            }

            @Override
            public void onFinish() {
                // Called after success and failure alike, so a failed run does not leave the
                // button disabled. The null check covers a view field that is no longer bound.
                if (mBtnRun != null) {
                    mBtnRun.setEnabled(true);
                }
            }
        });
    }
}
