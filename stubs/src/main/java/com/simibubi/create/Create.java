// Stand-in for Create's mod class: holds the global railway manager.
package com.simibubi.create;

import com.simibubi.create.content.trains.GlobalRailwayManager;

public class Create {
    public static final GlobalRailwayManager RAILWAYS = new GlobalRailwayManager();
}
