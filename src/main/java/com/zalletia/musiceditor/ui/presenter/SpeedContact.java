/*
 * Contract between the speed view and its presenter. The presenter takes source and output paths
 * plus speed and volume percentages; the view gets the output path or an error.
 */
package com.zalletia.musiceditor.ui.presenter;

import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.IBaseView;

public interface SpeedContact {

    interface View extends IBaseView<Presenter> {
        void showSpeedSuccess(String path);

        void showSpeedFail(String error);
    }

    interface Presenter extends IBasePresenter {
        void changeVoiceSpeedAndPitch(String sourcePath, String destPath, int speedPercent, int volumePercent);
    }

}
