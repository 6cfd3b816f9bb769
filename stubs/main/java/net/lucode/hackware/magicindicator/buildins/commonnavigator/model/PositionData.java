/*
 * Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData
 * (MagicIndicator library, served by no registry): where one title sits in the navigator, as the
 * title view's bounds and the bounds of its text, in the navigator's coordinates.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int height() {
        return mBottom - mTop;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
