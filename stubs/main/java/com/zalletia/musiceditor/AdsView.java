/*
 * Stand-in for the ad banner of an ad service that is not rebuilt here: it shows nothing, so the
 * banner container in the home screen stays empty.
 */
package com.zalletia.musiceditor;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdsView {

    /**
     * Would put a banner into the container; with no ad service there is nothing to show.
     */
    public static void showBanner2(LinearLayout container, Activity activity) {
    }
}
