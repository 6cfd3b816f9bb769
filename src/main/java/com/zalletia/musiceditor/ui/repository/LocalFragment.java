/*
 * Registers a broadcast receiver on the host activity in onCreate and unregisters it in onDestroy.
 * The type given to newInstance is stored under "type" and read back through
 * getArgumentsForFragmentIntent. Each refresh action reloads through onLazyLoad only when it
 * targets this fragment's type. deleteSong clears the inherited isInitFinish flag instead of
 * reloading.
 */
package com.zalletia.musiceditor.ui.repository;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zalletia.musiceditor.ui.presenter.SongContact;

/**
 * A song list whose type comes from its arguments (TYPE_LOCAL if none); it reloads when a broadcast targets
 * that type.
 */
public class LocalFragment extends BaseSongFragment {

    private int mType = SongContact.TYPE_LOCAL;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) return;

            // 刷新列表
            if ("com.example.musiccutter.refreshList".equalsIgnoreCase(intent.getAction())) {
                // The general refresh carries the target type as an extra. A broadcast without it
                // is treated as TYPE_LOCAL, so only a local list reloads.
                int type = intent.getIntExtra("type", SongContact.TYPE_LOCAL);
                if (type == getType()) {
                    onLazyLoad();
                }
            }else if("com.example.musiccutter.refreshLocalList".equalsIgnoreCase(intent.getAction())){
                if (getType() == SongContact.TYPE_LOCAL) {
                    onLazyLoad();
                }
            }else if("com.example.musiccutter.refreshCutList".equalsIgnoreCase(intent.getAction())){
                if (getType() == SongContact.TYPE_CUT) {
                    onLazyLoad();
                }
            }else if("com.example.musiccutter.refreshComposeList".equalsIgnoreCase(intent.getAction())){
                if (getType() == SongContact.TYPE_COMPOSE) {
                    onLazyLoad();
                }
            }else if("com.example.musiccutter.refreshConvertList".equalsIgnoreCase(intent.getAction())){
                if (getType() == SongContact.TYPE_CONVERT) {
                    onLazyLoad();
                }
            }else if("com.example.musiccutter.refreshOtherList".equalsIgnoreCase(intent.getAction())){
                if (getType() == SongContact.TYPE_OTHER) {
                    onLazyLoad();
                }
            }else if("com.example.musiccutter.deleteSong".equalsIgnoreCase(intent.getAction())){
                // No reload happens here; only the inherited isInitFinish flag is cleared.
                isInitFinish = false;
            }

        }
    };

    public static LocalFragment newInstance(int type) {
        LocalFragment fragment = new LocalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getArgumentsForFragmentIntent(Bundle bundle) {
        // The same "type" key written by newInstance is read here, with TYPE_LOCAL used when it is
        // absent.
        mType = bundle.getInt("type", SongContact.TYPE_LOCAL);
    }


    @Override
    int getType() {
        return mType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // 动态注册广播
            IntentFilter filter = new IntentFilter("com.example.musiccutter.refreshList");
            filter.addAction("com.example.musiccutter.refreshLocalList");
            filter.addAction("com.example.musiccutter.refreshCutList");
            filter.addAction("com.example.musiccutter.refreshComposeList");
            filter.addAction("com.example.musiccutter.refreshConvertList");
            filter.addAction("com.example.musiccutter.refreshOtherList");
            filter.addAction("com.example.musiccutter.deleteSong");
            getActivity().registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }
}
