/*
 * Stand-in for net.lucode.hackware.magicindicator.ViewPagerHelper (MagicIndicator library, served
 * by no registry): ties a MagicIndicator to a ViewPager, so that paging (by swipe or by
 * setCurrentItem) moves the indicator and the title colours.
 */
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // The strip starts on the page the pager already shows.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
