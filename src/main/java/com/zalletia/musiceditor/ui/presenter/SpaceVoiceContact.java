/*
 * Contract between the space voice view and its presenter. The presenter takes a length in seconds
 * and an output path; the view gets the resulting path or an error.
 */
package com.zalletia.musiceditor.ui.presenter;

import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.IBaseView;

public interface SpaceVoiceContact {

    interface View extends IBaseView<Presenter> {
        void showGenerateSuccess(String path);

        void showGenerateFail(String error);
    }

    interface Presenter extends IBasePresenter {
        void generateSpaceVoiceTimes(long seconds, String destPath);
    }

}
