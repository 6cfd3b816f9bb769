/*
 * Stand-in for com.luseen.spacenavigation.SpaceItem (SpaceNavigationView library, served by no
 * registry): one entry of the bottom bar, a name and an icon resource.
 */
package com.luseen.spacenavigation;

public class SpaceItem {

    private final String itemName;
    private final int itemIcon;

    public SpaceItem(String itemName, int itemIcon) {
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }

    String getItemName() {
        return itemName;
    }

    int getItemIcon() {
        return itemIcon;
    }
}
