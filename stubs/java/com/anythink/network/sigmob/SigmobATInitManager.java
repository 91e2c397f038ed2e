// Stand-in for the anythink Sigmob network adapter's init manager: keeps the privacy settings the app sets.
package com.anythink.network.sigmob;

import com.sigmob.windad.WindCustomController;

public class SigmobATInitManager {
    private static final SigmobATInitManager INSTANCE = new SigmobATInitManager();
    private WindCustomController customController;

    public static SigmobATInitManager getInstance() {
        return INSTANCE;
    }

    public void setWindCustomController(WindCustomController value) {
        customController = value;
    }
}
