package com.zalletia.musiceditor.base;

import android.content.Context;

/**
 * View side of a Contact/Presenter pair: the presenter hands itself over through setPresenter when
 * it is built, and reads the view's context for its dialogs.
 */
public interface IBaseView<P> {

    void setPresenter(P presenter);

    Context getContext();
}
