/*
 * Stand-in for com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView (KmRecyclerView
 * sticky-header library, served by no registry): a RecyclerView that, when its adapter is a
 * KmStickyListener, draws at its top the header of the first visible item (through an
 * ItemDecoration), filled by the adapter and pushed up by the next header row.
 */
package com.kodmap.library.kmrecyclerviewstickyheader;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Whenever an adapter is set, drops the sticky-header decoration added before, so at most one is
 * attached, and adds a new one only for a KmStickyListener adapter. On each frame the decoration
 * asks the listener which header heads the first child's position and reuses one inflated view per
 * header layout id. It binds that view, measures it to the list's inner width and draws it at the
 * top. A following header row that crosses the header's bottom edge shifts it up: with a 40px
 * header and that row's top at 30, the offset is -10.
 */
public class KmRecyclerView extends RecyclerView {

    private StickyHeaderDecoration mStickyHeaderDecoration;

    public KmRecyclerView(@NonNull Context context) {
        super(context);
    }

    public KmRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KmRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        if (mStickyHeaderDecoration != null) {
            removeItemDecoration(mStickyHeaderDecoration);
            mStickyHeaderDecoration = null;
        }
        if (adapter instanceof KmStickyListener) {
            mStickyHeaderDecoration = new StickyHeaderDecoration((KmStickyListener) adapter);
            addItemDecoration(mStickyHeaderDecoration);
        }
    }

    private static class StickyHeaderDecoration extends ItemDecoration {

        private final KmStickyListener mListener;
        /** One inflated header per layout id, filled again for each frame. */
        private final SparseArray<View> mHeaders = new SparseArray<>();

        StickyHeaderDecoration(KmStickyListener listener) {
            mListener = listener;
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            View topChild = parent.getChildAt(0);
            if (topChild == null) {
                return;
            }
            int topPosition = parent.getChildAdapterPosition(topChild);
            if (topPosition == NO_POSITION) {
                return;
            }
            Integer headerPosition = mListener.getHeaderPositionForItem(topPosition);
            if (headerPosition == null || headerPosition < 0) {
                return;
            }
            View header = getHeader(parent, headerPosition);
            mListener.bindHeaderData(header, headerPosition);
            measureHeader(parent, header);

            // A header row that has reached the bottom of the sticky header pushes it up.
            int offset = 0;
            int headerHeight = header.getHeight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child.getBottom() > headerHeight && child.getTop() <= headerHeight) {
                    int position = parent.getChildAdapterPosition(child);
                    if (position != NO_POSITION && position != topPosition
                            && Boolean.TRUE.equals(mListener.isHeader(position))) {
                        offset = child.getTop() - headerHeight;
                    }
                    break;
                }
            }

            c.save();
            c.translate(parent.getPaddingLeft(), offset);
            header.draw(c);
            c.restore();
        }

        private View getHeader(RecyclerView parent, int headerPosition) {
            int layoutId = mListener.getHeaderLayout(headerPosition);
            View header = mHeaders.get(layoutId);
            if (header == null) {
                header = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                mHeaders.put(layoutId, header);
            }
            return header;
        }

        private void measureHeader(RecyclerView parent, View header) {
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST);
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }
}
