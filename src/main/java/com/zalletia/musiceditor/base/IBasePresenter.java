package com.zalletia.musiceditor.base;

/**
 * Presenter side of a Contact/Presenter pair.
 */
public interface IBasePresenter {

    /**
     * Drops the presenter's running subscriptions and closes its dialogs; called when the view goes
     * away.
     */
    void unSubscribe();
}
