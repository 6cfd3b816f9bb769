/*
 * Pairs a view, told the output path or an error, with a presenter that combines a list of audio
 * paths into one destination file.
 */
package com.zalletia.musiceditor.ui.presenter;

import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.IBaseView;

import java.util.ArrayList;

public interface MixingContact {

    interface View extends IBaseView<Presenter> {

        void showMixingSuccess(String audioPath);

        void showMixingFail(String error);
    }

    interface Presenter extends IBasePresenter {

        void mixingAudio(ArrayList<String> audioPaths, String destAudioPath);
    }
}
