/*
 * Groups the home screen's view, told whether the cache clear worked, with a presenter that has
 * one argument-less clear call.
 */
package com.zalletia.musiceditor.ui.presenter;

import com.zalletia.musiceditor.base.IBasePresenter;
import com.zalletia.musiceditor.base.IBaseView;

public class HomeContact {

    public interface View extends IBaseView<Presenter> {

        void showClearCacheSuccess();

        void showClearCacheFail(String error);
    }

    public interface Presenter extends IBasePresenter {

        void clearCacheFile();
    }
}
