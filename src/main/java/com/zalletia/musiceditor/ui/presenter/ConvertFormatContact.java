/*
 * Pairs a view, told the converted file's path or an error, with a presenter that takes a Song, a
 * destination path, a target format and two quality settings.
 */
package com.zalletia.musiceditor.ui.presenter;

import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.IBaseView;
import com.zalletia.musiceditor.entity.Song;

public interface ConvertFormatContact {

    interface View extends IBaseView<Presenter> {

        /**
         * Gets the destination path so the caller can locate the new file.
         */
        void showConvertFormatSuccess(String destAudioPath);

        void showConvertFormatFail(String error);
    }

    interface Presenter extends IBasePresenter {

        /**
         * samplingRate and bitRate are passed unchanged to AudioHelper.convertAudioFormat.
         */
        void convertAudioFormat(Song song, String destPath,
                                String destFormat, int samplingRate, String bitRate);
    }
}
