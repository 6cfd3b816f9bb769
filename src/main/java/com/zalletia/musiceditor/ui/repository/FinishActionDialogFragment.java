/*
 * Shows a dialog of actions for a finished song. Its four-column grid comes from
 * FinishActionDialogAdapter, which is given the song path and this fragment's AudioPlayerHelper.
 * newInstance stores the path and home index as arguments, and onCreate reads them back and
 * creates the player. The grid is built on the first onShow, and tapping grid position 3
 * broadcasts changeHomeIndex with the home index, then finishes the host activity. The player
 * pauses in onPause and is stopped in onDestroy.
 */
package com.zalletia.musiceditor.ui.repository;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.adapter.FinishActionDialogAdapter;
import com.zalletia.musiceditor.base.BaseDialogFragment;
import com.zalletia.musiceditor.helper.AudioPlayerHelper;

public class FinishActionDialogFragment extends BaseDialogFragment implements DialogInterface.OnShowListener {

    private static final String ARGUMENT_SONG_PATH = "songPath";
    public static final String ARGUMENT_HOME_INDEX = "homeIndex";

    private RecyclerView mRecyclerView;
    private AudioPlayerHelper mAudioPlayerHelper;

    private String mSongPath;
    // 主页索引
    private int mHomeIndex;

    public static FinishActionDialogFragment newInstance(String songPath,int index) {
        FinishActionDialogFragment fragment = new FinishActionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_SONG_PATH, songPath);
        bundle.putInt(ARGUMENT_HOME_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the path stays null and mHomeIndex keeps its field default of 0. The
        // -1 default applies only to a bundle that lacks the key.
        if (null != arguments) {
            mSongPath = arguments.getString(ARGUMENT_SONG_PATH);
            mHomeIndex = arguments.getInt(ARGUMENT_HOME_INDEX, -1);
        }
        mAudioPlayerHelper = new AudioPlayerHelper();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_finish_action_fragment, null);
        Dialog dialog = new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .create();
        TextView cancelTextView = dialogView.findViewById(R.id.dialog_cancel);
        // The cancel text closes the dialog directly, without any other action.
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnShowListener(this);
        // Only a touch outside the dialog is blocked from closing it; the back key can still
        // cancel it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        resizeDialogSize();
        // onShow can fire more than once, so the null check makes sure the grid and adapter are
        // built only the first time.
        if (null == mRecyclerView) {
            mRecyclerView = getDialog().findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            FinishActionDialogAdapter adapter = new FinishActionDialogAdapter(getContext(),
                    mAudioPlayerHelper, mSongPath);
            // 剪辑完成点击设置主页的回调
            adapter.setItemClickListener(position -> {
                // The getActivity check skips the broadcast and finish once the fragment is
                // detached.
                if (position == 3 && getActivity() != null) {
                    Intent intent = new Intent("com.example.musiccutter.changeHomeIndex");
                    intent.putExtra("homeIndex", mHomeIndex);
                    getActivity().sendBroadcast(intent);
                    getActivity().finish();
                }
            });
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The helper is created in onCreate, so it exists by the time onPause runs.
        if (mAudioPlayerHelper.isPlaying()) {
            mAudioPlayerHelper.pauseAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAudioPlayerHelper != null) {
            mAudioPlayerHelper.stopAudio();
        }
    }
}
