package com.zalletia.musiceditor.ui.presenter;

import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.IBaseView;

/**
 * Contract for trimming a clip, with optional fades and a volume.
 */
public interface CutAudioContact {

    interface View extends IBaseView<Presenter> {

        void showCutSuccess(String audioPath);

        void showCutFail(String error);
    }

    interface Presenter extends IBasePresenter {

        /**
         * The times are passed in totalTime, startPoint, duration, fadeIn, fadeOut order, then the
         * volume; keep that order in every caller.
         */
        void cutAudio(String srcAudioPath,
                      boolean copyOnly,
                      String destAudioPath,
                      int totalTime, int startPoint,
                      int duration, int fadeIn, int fadeOut, int volume);
    }
}
