/*
 * UI helpers: the screen width in pixels taken from the current display metrics, and two
 * visibility setters that do nothing for a null view. GONE frees the view's layout space, while
 * INVISIBLE keeps it reserved.
 */
package com.zalletia.musiceditor.utils;

import android.content.Context;
import android.view.View;

/**
 * 常用界面工具
 */
public class FZUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * gone 为 true 时隐藏且不占位置，为 false 时显示
     */
    public static void setGone(View view, boolean gone) {
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * invisible 为 true 时隐藏但保留位置，为 false 时显示
     */
    public static void setInvisible(View view, boolean invisible) {
        if (view != null) {
            view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
