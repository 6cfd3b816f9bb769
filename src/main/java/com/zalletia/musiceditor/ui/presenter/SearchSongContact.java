/*
 * Contract between the song search view and its presenter. The presenter takes a search key; the
 * view receives the matching songs, an error message, or the path currently being scanned.
 */
package com.zalletia.musiceditor.ui.presenter;

import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.IBaseView;
import com.zalletia.musiceditor.entity.Song;

import java.util.List;

public interface SearchSongContact {

    interface View extends IBaseView<Presenter> {
        void showSearchSuccess(List<Song> searchSongs);

        void showSearchFail(String error);

        void showSearchPath(String path);
    }

    interface Presenter extends IBasePresenter {
        void searchSongs(String searchKey);
    }

}
