// Stand-in for Steam 'n' Rails' CRIcons: the gauge icons.
package com.railwayteam.railways.registry;

import com.simibubi.create.foundation.gui.AllIcons;

public class CRIcons extends AllIcons {
    public static final CRIcons I_NARROW = new CRIcons(0, 0), I_STANDARD = new CRIcons(1, 0), I_WIDE = new CRIcons(2, 0);

    public CRIcons(int x, int y) {
        super(x, y);
    }
}
