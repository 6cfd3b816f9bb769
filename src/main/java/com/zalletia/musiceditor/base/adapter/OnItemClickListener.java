/*
 * Callback that receives the list position of a clicked item view.
 */
package com.zalletia.musiceditor.base.adapter;

/**
 *  ItemView Click
 */
public interface OnItemClickListener {
    void onItemClick(int pos);
}
