package com.zalletia.musiceditor.library;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalletia.musiceditor.Phone;
import com.zalletia.musiceditor.R;
import com.zalletia.musiceditor.adapter.SongAdapter;
import com.zalletia.musiceditor.entity.Song;
import com.zalletia.musiceditor.ui.HomeActivity;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the library tests share: a library tab's list, its songs' titles, a screen's texts, the toast. */
final class Library {

    private Library() {
    }

    /** Shows tab i of the library page (0 local, 1 cut, 2 compose, 3 convert, 4 other); gives its list. */
    static RecyclerView tab(HomeActivity home, int i) {
        Fragment library = home.getSupportFragmentManager().getFragments().get(0);
        ViewPager pager = library.getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(i);
        Phone.waitFor(() -> true);
        return library.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i)
                .getView().findViewById(R.id.recycler_view);
    }

    /** The titles of the songs a list shows (its header rows left out), sorted. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Song song : ((SongAdapter) list.getAdapter()).getData()) {
            if (song.getItemType() == Song.Song) titles.add(song.getTitle());
        }
        Collections.sort(titles);
        return titles;
    }

    /** The texts that a screen shows. */
    static String texts(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The text of the app's last toast. */}
