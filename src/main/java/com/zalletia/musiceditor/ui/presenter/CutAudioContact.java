package com.zalletia.musiceditor.ui.presenter;

import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.IBaseView;

/**
 * Contract for trimming a clip, with optional per-channel fades.
 */
public interface CutAudioContact {

    interface View extends IBaseView<Presenter> {

        void showCutSuccess(String audioPath);

        void showCutFail(String error);
    }

    interface Presenter extends IBasePresenter {

        /**
         * The fade values are passed in left-in, left-out, right-in, right-out order; keep that
         * order in every caller.
         */
        void cutAudio(String srcAudioPath,
                      boolean isFading,
                      String destAudioPath,
                      int startTime, int endTime,
                      int fLeftIn, int fLeftOut, int fRightIn, int fRightOut);
    }
}
