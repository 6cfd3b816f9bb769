/*
 * Declares a view and presenter pair for each of three stereo jobs. Each presenter takes file
 * paths, and each view gets either output paths or an error message. The separate presenter takes
 * a source and two output paths, and its view gets both outputs back. Compose takes two inputs and
 * a destination, and exchange takes one input and a destination.
 */
package com.zalletia.musiceditor.ui.presenter;

import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.IBaseView;

public interface AudioStereoContact {

    interface StereoSeparateView extends IBaseView<StereoSeparatePresenter> {

        void showStereoSeparateVoiceSuccess(String audioPath1, String audioPath2);

        void showStereoSeparateVoiceFail(String error);
    }

    interface StereoSeparatePresenter extends IBasePresenter {

        void stereoSeparateVoice(String srcAudioPath, String audioPath1, String audioPath2);
    }

    interface StereoComposeView extends IBaseView<StereoComposePresenter> {

        void showStereoComposeVoiceSuccess(String audioPath);

        void showStereoComposeVoiceFail(String error);
    }

    interface StereoComposePresenter extends IBasePresenter {

        /**
         * Inputs come first and the destination comes last. stereoSeparateVoice is the reverse and
         * starts with its source.
         */
        void stereoComposeVoice(String audioPath1, String audioPath2, String destAudioPath);
    }

    interface StereoExchangeView extends IBaseView<StereoExchangePresenter> {

        void showStereoExchangeVoiceSuccess(String audioPath);

        void showStereoExchangeVoiceFail(String error);
    }

    /**
     * The exchange presenter takes one input and one output path.
     */
    interface StereoExchangePresenter extends IBasePresenter {

        void stereoExchangeVoice(String inputAudioPath, String destAudioPath);
    }
}
