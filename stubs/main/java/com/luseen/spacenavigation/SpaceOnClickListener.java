/*
 * Stand-in for com.luseen.spacenavigation.SpaceOnClickListener (SpaceNavigationView library,
 * served by no registry): the taps of the bottom bar.
 */
package com.luseen.spacenavigation;

public interface SpaceOnClickListener {

    /** The round button in the middle of the bar was tapped. */
    void onCentreButtonClick();

    /** An item that was not selected was tapped; it is now the selected one. */
    void onItemClick(int itemIndex, String itemName);

    /** The item that is already selected was tapped again. */
    void onItemReselected(int itemIndex, String itemName);
}
