/*
 * Declares a recording view and its presenter. The view gets an audio path on success, an error
 * text, or a long time value. The presenter's start, stop, pause and cancel calls take no
 * arguments.
 */
package com.zalletia.musiceditor.ui.presenter;

import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.IBaseView;

public class RecordContact {

    public interface View extends IBaseView<Presenter> {

        void showRecordSuccess(String audioPath);

        void showRecordFail(String error);

        void showRecordTime(long time);
    }

    public interface Presenter extends IBasePresenter {

        void startRecord();

        void stopRecord();

        void pauseRecord();

        void cancelRecord();
    }
}
