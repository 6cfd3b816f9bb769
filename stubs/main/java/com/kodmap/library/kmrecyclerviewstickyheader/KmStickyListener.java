/*
 * Stand-in for com.kodmap.library.kmrecyclerviewstickyheader.KmStickyListener (KmRecyclerView
 * sticky-header library, served by no registry): what the adapter of a KmRecyclerView tells its
 * sticky header: which position heads an item, the header's layout, how to fill it, and which
 * rows are headers (a header row pushes the sticky header up as it reaches it).
 */
package com.kodmap.library.kmrecyclerviewstickyheader;

import android.view.View;

public interface KmStickyListener {

    Integer getHeaderPositionForItem(Integer itemPosition);

    Integer getHeaderLayout(Integer headerPosition);

    void bindHeaderData(View header, Integer headerPosition);

    Boolean isHeader(Integer itemPosition);
}
