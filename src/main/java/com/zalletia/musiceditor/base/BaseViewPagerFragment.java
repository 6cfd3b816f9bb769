package com.zalletia.musiceditor.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Page of a view pager with a presenter. The layout is inflated and bound in onCreateView, so the
 * views are ready in onViewCreated; onLazyLoad runs once the view exists and the pager shows the
 * page to the user, and again on a later showing after isInitFinish was cleared.
 */
public abstract class BaseViewPagerFragment<P extends IBasePresenter> extends BaseFragment {

    protected P mPresenter;
    /**
     * True once onLazyLoad has run for the current view; clearing it makes the next showing load
     * again.
     */
    protected boolean isInitFinish;
    private boolean isViewCreated;
    /**
     * Set only by the pager through setUserVisibleHint, so a page outside a pager never lazy loads.
     */
    private boolean isUIVisible;
    private Unbinder mUnbinder;

    protected abstract int getFragmentLayoutResourceId();

    protected abstract P createdPresenter();

    protected abstract void onLazyLoad();

    /**
     * Reads the fragment's arguments; called from onCreate only when there are arguments.
     */
    protected void getArgumentsForFragmentIntent(Bundle bundle) {
    }

    /**
     * Called when the pager moves away from this page while its view exists.
     */
    protected void onFragmentInvisible() {
    }

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            getArgumentsForFragmentIntent(bundle);
        }
        mPresenter = createdPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayoutResourceId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUIVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        } else if (isViewCreated) {
            onFragmentInvisible();
        }
    }

    private void lazyLoad() {
        if (isViewCreated && isUIVisible && !isInitFinish) {
            isInitFinish = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view starts empty, so it loads again when shown.
        isViewCreated = false;
        isInitFinish = false;
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }
}
