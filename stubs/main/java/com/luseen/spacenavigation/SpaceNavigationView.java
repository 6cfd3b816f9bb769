/*
 * Stand-in for com.luseen.spacenavigation.SpaceNavigationView (SpaceNavigationView library, served
 * by no registry): a bottom bar with its items split around a round centre button. Items are added
 * with addSpaceItem, the bar is built by initWithSaveInstanceState (which also restores the selected
 * item that onSaveInstanceState(Bundle) stored), the selected item is drawn in the active colour,
 * and taps go to the SpaceOnClickListener.
 */
package com.luseen.spacenavigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the added items in equal-width slots and puts a 72dp centre button after the first half
 * of them, rounded up: four items give two on each side, three give two and one. With fewer than
 * two items the button goes at the end instead. initWithSaveInstanceState reads the selected index
 * back, or uses 0 when that index is out of range, and rebuilds the bar, so items added later
 * appear only when it runs again. A tap either reports a reselect or moves the selection,
 * recolours the items and calls the listener. setActiveSpaceItemColor recolours the items but not
 * the centre button's background, which keeps its colour until the bar is rebuilt.
 */
public class SpaceNavigationView extends LinearLayout {

    private static final String CURRENT_ITEM_KEY = "space_navigation_current_item";
    private static final int DEFAULT_ACTIVE_COLOR = Color.parseColor("#3F51B5");
    private static final int DEFAULT_INACTIVE_COLOR = Color.parseColor("#8A8A8A");

    private final List<SpaceItem> mSpaceItems = new ArrayList<>();
    private final List<View> mItemViews = new ArrayList<>();
    private SpaceOnClickListener mSpaceOnClickListener;
    private int mActiveColor = DEFAULT_ACTIVE_COLOR;
    private int mInactiveColor = DEFAULT_INACTIVE_COLOR;
    private boolean mCentreIconColorFilterEnabled = true;
    private int mCurrentIndex = 0;

    public SpaceNavigationView(Context context) {
        this(context, null);
    }

    public SpaceNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void addSpaceItem(SpaceItem spaceItem) {
        mSpaceItems.add(spaceItem);
    }

    public void setActiveSpaceItemColor(int color) {
        mActiveColor = color;
        updateItemColors();
    }

    public void setCentreButtonIconColorFilterEnabled(boolean enabled) {
        mCentreIconColorFilterEnabled = enabled;
    }

    public void setSpaceOnClickListener(SpaceOnClickListener listener) {
        mSpaceOnClickListener = listener;
    }

    /**
     * Builds the bar from the items added so far; the selected item comes from the state that
     * onSaveInstanceState(Bundle) wrote, or is the first one.
     */
    public void initWithSaveInstanceState(Bundle savedInstanceState) {
        mCurrentIndex = savedInstanceState != null ? savedInstanceState.getInt(CURRENT_ITEM_KEY, 0) : 0;
        if (mCurrentIndex >= mSpaceItems.size()) {
            mCurrentIndex = 0;
        }
        buildBar();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_ITEM_KEY, mCurrentIndex);
    }

    private void buildBar() {
        removeAllViews();
        mItemViews.clear();
        int half = (mSpaceItems.size() + 1) / 2;
        for (int i = 0; i < mSpaceItems.size(); i++) {
            if (i == half) {
                addView(createCentreButton());
            }
            View itemView = createItemView(i, mSpaceItems.get(i));
            mItemViews.add(itemView);
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (mSpaceItems.size() <= 1) {
            addView(createCentreButton());
        }
        updateItemColors();
    }

    private View createItemView(final int index, final SpaceItem item) {
        LinearLayout itemLayout = new LinearLayout(getContext());
        itemLayout.setOrientation(VERTICAL);
        itemLayout.setGravity(Gravity.CENTER);
        itemLayout.setClickable(true);

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.getItemIcon());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        itemLayout.addView(icon, new LayoutParams(dp(24), dp(24)));

        TextView name = new TextView(getContext());
        name.setText(item.getItemName());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setGravity(Gravity.CENTER);
        itemLayout.addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        itemLayout.setOnClickListener(v -> onItemTapped(index));
        return itemLayout;
    }

    private View createCentreButton() {
        FrameLayout slot = new FrameLayout(getContext());
        ImageView button = new ImageView(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(mActiveColor);
        button.setBackground(background);
        button.setImageDrawable(new PlusDrawable());
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int pad = dp(12);
        button.setPadding(pad, pad, pad, pad);
        if (mCentreIconColorFilterEnabled) {
            button.setColorFilter(mInactiveColor, PorterDuff.Mode.SRC_IN);
        }
        button.setOnClickListener(v -> {
            if (mSpaceOnClickListener != null) {
                mSpaceOnClickListener.onCentreButtonClick();
            }
        });
        slot.addView(button, new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.CENTER));
        slot.setLayoutParams(new LayoutParams(dp(72), LayoutParams.MATCH_PARENT));
        return slot;
    }

    private void onItemTapped(int index) {
        String name = mSpaceItems.get(index).getItemName();
        if (index == mCurrentIndex) {
            if (mSpaceOnClickListener != null) {
                mSpaceOnClickListener.onItemReselected(index, name);
            }
            return;
        }
        mCurrentIndex = index;
        updateItemColors();
        if (mSpaceOnClickListener != null) {
            mSpaceOnClickListener.onItemClick(index, name);
        }
    }

    private void updateItemColors() {
        for (int i = 0; i < mItemViews.size(); i++) {
            LinearLayout itemLayout = (LinearLayout) mItemViews.get(i);
            int color = i == mCurrentIndex ? mActiveColor : mInactiveColor;
            ((ImageView) itemLayout.getChildAt(0)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            ((TextView) itemLayout.getChildAt(1)).setTextColor(color);
            itemLayout.setSelected(i == mCurrentIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed height the bar is 56dp high.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(56), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** The centre button's icon: a white plus sign. */
    private static class PlusDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PlusDrawable() {
            mPaint.setColor(Color.WHITE);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            int size = Math.min(b.width(), b.height());
            float thickness = Math.max(2f, size / 7f);
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            canvas.drawRect(cx - size / 2f, cy - thickness / 2, cx + size / 2f, cy + thickness / 2, mPaint);
            canvas.drawRect(cx - thickness / 2, cy - size / 2f, cx + thickness / 2, cy + size / 2f, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return 48;
        }

        @Override
        public int getIntrinsicHeight() {
            return 48;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
