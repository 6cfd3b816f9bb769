/*
 * Lets a RecyclerView reorder rows by long-press drag along the vertical axis, with swiping turned
 * off. Each move is reported to a CallbackItemTouch as a pair of adapter positions, and that
 * callback is left to reorder the data.
 */
package com.zalletia.musiceditor.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private CallbackItemTouch callbackItemTouch;

    public MyItemTouchHelperCallback(CallbackItemTouch callbackItemTouch) {
        this.callbackItemTouch = callbackItemTouch;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;//允许上下拖动
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;//不支持侧滑
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Only drag directions are given, so no swipe flags are set, which matches
        // isItemViewSwipeEnabled.
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        //拖动状态下允许上下移动
    }


    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        //当items移动的时候会回调该方法
        callbackItemTouch.itemTouchOnMove(source.getAdapterPosition(),target.getAdapterPosition());
        // Returning true accepts every move; this class moves no data itself.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        //当items侧滑时会回调该方法
    }

}
