/*
 * Lets the owner switch off finger swiping. When it is off, both touch hooks return false, so the
 * pager neither steals touches from its children nor drags pages itself, while programmatic page
 * changes still work.
 */
package com.zalletia.musiceditor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; setCurrentItem still changes the page.
 */
public class CustomViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves as a normal ViewPager until setScrollable(false) is
     * called.
     */
    private boolean isScrollable = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        isScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every touch to the page's children.
        return isScrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager never consumes a drag.
        return isScrollable && super.onTouchEvent(ev);
    }
}
