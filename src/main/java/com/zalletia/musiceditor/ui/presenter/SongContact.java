/*
 * Holds the list-type codes that SongPresenter.loadSongs switches on, and the contract between the
 * song-list view and presenter. The view gets a loaded list, an empty-state flag, error messages
 * and progress show/hide calls. The presenter has one entry point, which takes a type code.
 */
package com.zalletia.musiceditor.ui.presenter;

import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.IBaseView;
import com.zalletia.musiceditor.entity.Song;

import java.util.List;

public class SongContact {
    /**
     * 本地
     */
    public static final int TYPE_LOCAL = 1;
    /**
     * 裁剪的音频
     */
    public static final int TYPE_CUT = 2;
    /**
     * 合成的音频
     */
    public static final int TYPE_COMPOSE = 3;
    /**
     * 格式转换的
     */
    public static final int TYPE_CONVERT = 4;

    /**
     * 其他的
     */
    public static final int TYPE_OTHER = 5;


    public interface View extends IBaseView<Presenter> {
        void onSongsLoaded(List<Song> songs);

        void emptyView(boolean emptyView);

        void handleError(String message);

        void showProgress();

        void hideProgress();
    }

    public interface Presenter extends IBasePresenter {
        /**
         * type is one of the TYPE_ codes above; any other value loads nothing.
         */
        void loadSongs(int type);
    }

}
