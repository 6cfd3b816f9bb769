/*
 * Null-tolerant shortcuts that set a view to GONE or VISIBLE.
 */
package com.zalletia.musiceditor.utils;

import android.view.View;

/**
 * 控件显示与隐藏
 */
public class ViewUtils {

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
