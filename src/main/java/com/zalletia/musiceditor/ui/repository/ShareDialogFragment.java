/*
 * Shows a share dialog for one song. newInstance puts the song into the argument bundle, and
 * onCreate reads it back into mSong. onCreateDialog builds an AlertDialog from the share layout
 * and registers this fragment as its show listener. onShow then finds the cancel view and the four
 * share views and sends all their clicks to onClick, which dismisses the dialog for the cancel
 * view.
 */
package com.zalletia.musiceditor.ui.repository;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.base.BaseDialogFragment;
import com.zalletia.musiceditor.entity.Song;

public class ShareDialogFragment extends BaseDialogFragment implements
		DialogInterface.OnShowListener, View.OnClickListener {

	private static final String ARGUMENT_SONG = "shareSong";
	private TextView cancel;
	private LinearLayout qq, space, wx, friends;
	private Dialog dialog;
	private Song mSong;

	public static ShareDialogFragment newInstance(Song song) {
		ShareDialogFragment shareDialog = new ShareDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(ARGUMENT_SONG, song);
		shareDialog.setArguments(bundle);
		return shareDialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// mSong stays null when the fragment was created without arguments.
			mSong = bundle.getParcelable(ARGUMENT_SONG);

		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		AlertDialog build = new AlertDialog.Builder(getContext())
				.setView(R.layout.dialog_share).create();
		dialog = build;
		// The views are looked up in onShow because a layout given to setView by id is not
		// inflated until the dialog is shown, so findViewById before then finds nothing.
		build.setOnShowListener(this);
		// Touches outside the dialog do not close it, but the back key still can.
		build.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		resizeDialogSize();
		cancel = getDialog().findViewById(R.id.share_cancel);
		qq = getDialog().findViewById(R.id.share_qq);
		space = getDialog().findViewById(R.id.share_space);
		wx = getDialog().findViewById(R.id.share_wx);
		friends = getDialog().findViewById(R.id.share_friends);
		cancel.setOnClickListener(this);
		qq.setOnClickListener(this);
		space.setOnClickListener(this);
		wx.setOnClickListener(this);
		friends.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_cancel:
			// This dismisses the dialog kept in the field, which is the same instance that
			// getDialog returns.
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

}
