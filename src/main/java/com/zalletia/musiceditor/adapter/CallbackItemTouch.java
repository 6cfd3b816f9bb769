/*
 * Callback that reports a dragged list item moving from oldPosition to newPosition.
 */
package com.zalletia.musiceditor.adapter;

public interface CallbackItemTouch {
    void itemTouchOnMove(int oldPosition, int newPosition);
}
