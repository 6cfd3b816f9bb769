/*
 * Pairs a view, which is told the edited file's path or an error text, with a presenter that takes
 * a file path and then title, artist, album and year strings.
 */
package com.zalletia.musiceditor.ui.presenter;

import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.IBaseView;

public interface ChangeAudioMetadataContact {

    interface View extends IBaseView<Presenter> {

        void showAudioMetadataSuccess(String audioPath);

        void showAudioMetadataFail(String error);
    }

    interface Presenter extends IBasePresenter {

        void changeAudioMetadata(String destAudioPath,
                                 String title, String artist, String album, String year);
    }
}
