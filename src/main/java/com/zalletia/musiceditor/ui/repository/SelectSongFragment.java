/*
 * Reuses the song list in select mode to pick one local song. A tap puts the Song into a result
 * intent under "song", sets RESULT_OK and finishes the host activity. Loading starts in
 * onActivityCreated, so the list does not wait for a lazy load.
 */
package com.zalletia.musiceditor.ui.repository;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.ui.presenter.SongContact;

public class SelectSongFragment extends BaseSongFragment {

    public static SelectSongFragment newInstance() {
        return new SelectSongFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super runs first because it creates mSongAdapter, which is configured below.
        super.onViewCreated(view, savedInstanceState);
        mSongAdapter.setSelectMode(true);
        mSongAdapter.setOnItemClickListener(
                (position) -> {
                    Song song = mSongAdapter.getItem(position);

                    // A null item or a detached fragment leaves the screen open with no result
                    // set.
                    if (song != null && getActivity() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("song", song);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
        );
    }

    @Override
    int getType() {
        return SongContact.TYPE_LOCAL;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list loads as soon as the activity exists, because the picker is not gated by page
        // visibility.
        onLazyLoad();
    }
}
