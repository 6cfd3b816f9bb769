/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
 * (MagicIndicator library, served by no registry): a horizontal strip of the adapter's title views
 * with the adapter's indicator drawn behind them. In adjust mode the titles share the whole width;
 * otherwise the strip scrolls to keep the current title in the middle. After each layout the
 * indicator gets the titles' positions; the pager's events (through MagicIndicator) set the
 * titles' colours and move the indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Only adjust mode and the adapter can be set in this stub, unlike the library's navigator, which
 * also has settings such as scroll pivot, smooth scrolling and indicator on top; titles are
 * rebuilt only by setAdapter or setAdjustMode, as this adapter cannot report changed data.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitleViews = new ArrayList<>();
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    private int mCurrentIndex;
    private int mScrollPosition = -1;
    private float mScrollOffset;
    private int mScrollOffsetPixels;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        if (mAdapter != null) {
            build();
        }
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        build();
    }

    private void build() {
        removeAllViews();
        mTitleViews.clear();
        mPositionDataList.clear();
        mScrollView = null;
        mIndicator = null;

        FrameLayout container = new FrameLayout(getContext());
        if (mAdjustMode) {
            addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (mCurrentIndex >= count) {
            mCurrentIndex = 0;
        }

        if (mAdapter != null) {
            mIndicator = mAdapter.getIndicator(getContext());
            if (mIndicator instanceof View) {
                container.addView((View) mIndicator,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }

        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            mTitleViews.add(titleView);
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mTitleContainer.addView((View) titleView, lp);
        }
        container.addView(mTitleContainer, new LayoutParams(
                mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        applySelection();
    }

    private void applySelection() {
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            if (i == mCurrentIndex) {
                mTitleViews.get(i).onSelected(i, count);
            } else {
                mTitleViews.get(i).onDeselected(i, count);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = mTitleContainer.getLeft() + v.getLeft();
            data.mTop = mTitleContainer.getTop() + v.getTop();
            data.mRight = mTitleContainer.getLeft() + v.getRight();
            data.mBottom = mTitleContainer.getTop() + v.getBottom();
            if (v instanceof TextView) {
                // The text is centred in the title, so its bounds are its measured size around
                // the middle of the title's padded area.
                TextView tv = (TextView) v;
                Paint paint = tv.getPaint();
                int textWidth = (int) paint.measureText(tv.getText().toString());
                Paint.FontMetrics fm = paint.getFontMetrics();
                int textHeight = (int) (fm.descent - fm.ascent);
                int innerLeft = data.mLeft + tv.getPaddingLeft();
                int innerWidth = data.width() - tv.getPaddingLeft() - tv.getPaddingRight();
                int innerTop = data.mTop + tv.getPaddingTop();
                int innerHeight = data.height() - tv.getPaddingTop() - tv.getPaddingBottom();
                data.mContentLeft = innerLeft + (innerWidth - textWidth) / 2;
                data.mContentRight = data.mContentLeft + textWidth;
                data.mContentTop = innerTop + (innerHeight - textHeight) / 2;
                data.mContentBottom = data.mContentTop + textHeight;
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            if (mScrollPosition >= 0) {
                mIndicator.onPageScrolled(mScrollPosition, mScrollOffset, mScrollOffsetPixels);
            } else {
                mIndicator.onPageScrolled(mCurrentIndex, 0f, 0);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        mScrollOffsetPixels = positionOffsetPixels;
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            // This stub always has position leave and position + 1 enter by positionOffset with
            // leftToRight true; the library's navigator tracks the scroll direction and, when the
            // pager moves back, passes false with the leaving and entering titles swapped and 1 -
            // positionOffset as the percent.
            if (i == position) {
                mTitleViews.get(i).onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                mTitleViews.get(i).onEnter(i, count, positionOffset, true);
            } else {
                mTitleViews.get(i).onDeselected(i, count);
            }
        }
        if (mScrollView != null && position >= 0 && position < mPositionDataList.size()) {
            float center = mPositionDataList.get(position).horizontalCenter();
            if (position + 1 < mPositionDataList.size()) {
                center += (mPositionDataList.get(position + 1).horizontalCenter() - center) * positionOffset;
            }
            mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        mCurrentIndex = position;
        applySelection();
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            applySelection();
        }
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
