/*
 * Implements the IPagerIndicator callbacks. Scroll events store the current page and offset,
 * onPositionDataProvide stores each title's edges, and each update invalidates so onDraw
 * recomputes the line. onDraw moves the line's left and right edges, and blends its colour with
 * ArgbEvaluator, from the current title toward the next one in step with the scroll offset.
 */
package com.zalletia.musiceditor.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalletia.musiceditor.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A short rounded line (a dash) at the bottom of the navigator under the selected title; it slides
 * to the next title while the pager scrolls. Its width follows the mode: the whole title
 * (MODE_MATCH_EDGE), the title's text (MODE_WRAP_CONTENT) or a fixed width (MODE_EXACTLY).
 */
public class DashLinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE   = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY      = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    /**
     * The default spans the whole title.
     */
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    /**
     * The colour for a page is picked by page index modulo the list size.
     */
    private List<Integer> mColors;
    /**
     * Never null, which lets onDraw rely on its isEmpty check.
     */
    private List<PositionData> mPositionDataList = new ArrayList<>();

    private int mPosition;
    /**
     * The fraction from 0 to 1 of the way from mPosition toward the next page.
     */
    private float mPositionOffset;
    /**
     * Lets onPageSelected tell a selection with no scrolling from one that onPageScrolled will
     * animate.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public DashLinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels: at density 2 the line is 6 px tall and 40 px wide.
        mLineHeight = 3 * density;
        mLineWidth = 20 * density;
        // A single colour, so the line keeps it on every page.
        mColors = Arrays.asList(ContextCompat.getColor(context, R.color.mp_btn_red_normal));
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    /**
     * One colour per page, taken in turn; with one colour the line keeps it.
     */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager scrolls, onPageScrolled moves the line there.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mPosition = position;
            mPositionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // A null list becomes empty, so nothing is drawn rather than failing.
        mPositionDataList = dataList != null ? dataList : new ArrayList<>();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        // Clamping keeps an index outside the known titles, such as a page beyond the last title,
        // drawn under the nearest title.
        int current = Math.max(0, Math.min(mPosition, last));
        // On the last title next equals current, so the line does not move past it.
        int next = Math.min(current + 1, last);
        PositionData currentData = mPositionDataList.get(current);
        PositionData nextData = mPositionDataList.get(next);

        float currentLeft = getLineLeft(currentData);
        float currentRight = getLineRight(currentData);
        // Example: current left 0, next left 100 and offset 0.25 give a left edge of 25.
        float left = currentLeft + (getLineLeft(nextData) - currentLeft) * mPositionOffset;
        float right = currentRight + (getLineRight(nextData) - currentRight) * mPositionOffset;

        if (mColors != null && !mColors.isEmpty()) {
            // Example: with three colours, page 4 uses colour index 1.
            int currentColor = mColors.get(current % mColors.size());
            int nextColor = mColors.get(next % mColors.size());
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(mPositionOffset, currentColor, nextColor));
        }

        // The line's bottom lies on the view's bottom edge.
        mLineRect.set(left, getHeight() - mLineHeight, right, getHeight());
        // A radius of half the height gives fully rounded ends.
        float radius = mLineHeight / 2;
        canvas.drawRoundRect(mLineRect, radius, radius, mPaint);
    }

    private float getLineLeft(PositionData data) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return data.mContentLeft;
            case MODE_EXACTLY:
                // Centres a line of mLineWidth in the title: for a title from 0 to 120 and a width
                // of 20 the line runs from 50 to 70.
                return data.mLeft + (data.mRight - data.mLeft - mLineWidth) / 2;
            default:
                return data.mLeft;
        }
    }

    private float getLineRight(PositionData data) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return data.mContentRight;
            case MODE_EXACTLY:
                return data.mLeft + (data.mRight - data.mLeft + mLineWidth) / 2;
            default:
                return data.mRight;
        }
    }
}
