/*
 * newInstance stores the Song as a Parcelable argument and onCreate reads it back, so the song
 * survives recreation along with the arguments. onCreateDialog wraps an inflated layout in an
 * AlertDialog and wires its cancel text. The action grid is built later in onShow, where its views
 * are found through getDialog, and any tapped action closes the sheet.
 */
package com.zalletia.musiceditor.ui.repository;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.adapter.MoreActionDialogAdapter;
import com.zalletia.musiceditor.base.BaseDialogFragment;
import com.zalletia.musiceditor.entity.Song;

/**
 * Sheet of the actions for one song of a list (open it in a tool, ringtone, delete, rename,
 * share); it closes once an action has been chosen.
 */
public class MoreActionDialogFragment extends BaseDialogFragment implements DialogInterface.OnShowListener {

    private static final String ARGUMENT_SONG = "song";

    /**
     * Null until the first onShow; the check there keeps later shows from building a second
     * adapter.
     */
    private RecyclerView mRecyclerView;

    /**
     * Stays null when no arguments were set.
     */
    private Song mSong;

    public static MoreActionDialogFragment newInstance(Song song) {
        MoreActionDialogFragment fragment = new MoreActionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGUMENT_SONG, song);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            mSong = arguments.getParcelable(ARGUMENT_SONG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent, since the AlertDialog takes the view through setView.
        View dialogView = View.inflate(getActivity(), R.layout.dialog_more_action_fragment, null);
        Dialog dialog = new AlertDialog.Builder(getContext())
                .setView(dialogView)
                .create();
        TextView cancelTextView = dialogView.findViewById(R.id.dialog_cancel);
        cancelTextView.setOnClickListener(view -> dialog.dismiss());
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Runs on every show, before the first-time grid setup.
        resizeDialogSize();
        if (null == mRecyclerView) {
            mRecyclerView = getDialog().findViewById(R.id.recycler_view);
            // Four actions per row.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            // The activity is the adapter's context, so the delete and rename dialogs it opens
            // outlive this sheet.
            MoreActionDialogAdapter adapter = new MoreActionDialogAdapter(getActivity(), mSong);
            // Every item click closes the sheet; the position is not used here.
            adapter.setItemClickListener(position -> dismiss());
            mRecyclerView.setAdapter(adapter);
        }
    }
}
