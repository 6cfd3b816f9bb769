package com.zalletia.musiceditor.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Toolbar screen with a presenter: after the layout is set and bound, it hands the starting intent
 * to getArgumentsForActivityIntent and then creates the presenter, so both are ready when the
 * subclass's onCreate goes on.
 */
public abstract class BaseToolbarPresenterActivity<P> extends BaseToolbarActivity {

    protected P mPresenter;

    protected abstract P createdPresenter();

    /**
     * Reads the extras the screen was started with; nothing by default.
     */
    protected void getArgumentsForActivityIntent(Intent intent) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentsForActivityIntent(getIntent());
        mPresenter = createdPresenter();
    }

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // P is left open because a screen without a presenter uses the raw type.
        if (mPresenter instanceof IBasePresenter) {
            ((IBasePresenter) mPresenter).unSubscribe();
        }
    }
}
