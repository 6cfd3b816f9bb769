/*
 * Pairs a view, told the output audio path or an error, with a presenter that takes a source path
 * and a destination path.
 */
package com.zalletia.musiceditor.ui.presenter;

import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.IBaseView;

public interface ExtractVideoVoiceContact {

    interface View extends IBaseView<Presenter> {

        void showExtractVideoVoiceSuccess(String audioPath);

        void showExtractVideoVoiceFail(String error);
    }

    interface Presenter extends IBasePresenter {

        void extractVideoVoice(String srcAudioPath, String destAudioPath);
    }
}
