/*
 * Callback that receives the list position of a long-pressed item view.
 */
package com.zalletia.musiceditor.base.adapter;

/**
 *  ItemView LongClick
 */
public interface OnItemLongClickListener {
    void onItemClick(int pos);
}
