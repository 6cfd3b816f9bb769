/*
 * Pairs a view, told the output path or an error, with a presenter that builds one destination
 * file from an ordered list of audio paths.
 */
package com.zalletia.musiceditor.ui.presenter;

import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.IBaseView;

import java.util.ArrayList;

public interface ComposeContact {

    interface View extends IBaseView<Presenter> {

        void showComposeSuccess(String audioPath);

        void showComposeFail(String error);
    }

    interface Presenter extends IBasePresenter {

        void composeAudio(ArrayList<String> audioPaths, String destAudioPath);
    }
}
