package com.zalletia.musiceditor.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Screen with a presenter and a layout of its own: the subclass sets and binds its layout, this
 * class creates the presenter in onCreate.
 */
public abstract class BasePresenterActivity<P extends IBasePresenter> extends AppCompatActivity {

    protected P mPresenter;

    protected abstract P createdPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createdPresenter();
    }

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }
}
