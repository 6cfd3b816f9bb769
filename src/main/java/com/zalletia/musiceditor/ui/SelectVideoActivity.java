/*
 * Lists videos from VideoPresenter and returns the tapped one to the calling activity. onCreate
 * builds the list and adapter before asking the presenter to load, so onVideosLoaded always has an
 * adapter to fill. A tap puts the Video under the extra key "song", sets RESULT_OK and closes the
 * screen.
 */
package com.zalletia.musiceditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.adapter.VideoAdapter;
import com.zalletia.musiceditor.base.BaseToolbarPresenterActivity;
import com.zalletia.musiceditor.entity.Video;
import com.zalletia.musiceditor.ui.presenter.VideoContact;
import com.zalletia.musiceditor.ui.presenter.VideoPresenter;
import com.zalletia.musiceditor.utils.FZToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SelectVideoActivity extends BaseToolbarPresenterActivity<VideoContact.Presenter> implements VideoContact.View {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private VideoAdapter mAdapter;

    /**
     * The caller gets the choice in onActivityResult under requestCode; leaving with Back gives
     * RESULT_CANCELED, Android's default.
     */
    public static void startSelectVideoActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectVideoActivity.class), requestCode);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_select_video;
    }

    @Override
    protected VideoContact.Presenter createdPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViewComponent();
        mPresenter.loadVideos();
    }

    private void setUpViewComponent() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new VideoAdapter(getContext());
        mAdapter.setItemClickListener(position -> {
            // A null item is ignored and the screen stays open.
            Video item = mAdapter.getItem(position);
            if (item != null) {
                Intent intent = new Intent();
                intent.putExtra("song", item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void handleError(String message) {
        // Errors only show a toast; the list keeps whatever it already held.
        FZToastHelper.showToastMessage(message);
    }

    @Override
    public void onVideosLoaded(List<Video> videos) {
        // Each load replaces the whole list instead of appending, so repeated loads do not
        // duplicate entries.
        mAdapter.clearItems();
        mAdapter.addItems(videos);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
