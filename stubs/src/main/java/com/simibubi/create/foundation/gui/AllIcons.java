// Stand-in for Create's AllIcons: an icon at a cell of the icon atlas.
package com.simibubi.create.foundation.gui;

public class AllIcons {
    public final int x, y;

    public AllIcons(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
