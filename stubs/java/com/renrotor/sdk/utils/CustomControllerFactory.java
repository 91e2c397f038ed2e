// Stand-in for the UNAD SDK: makes the Kuaishou privacy controller for the Taku Kuaishou adapter.
package com.renrotor.sdk.utils;

import com.kwad.sdk.api.KsCustomController;

public class CustomControllerFactory {
    private static final CustomControllerFactory INSTANCE = new CustomControllerFactory();

    public static CustomControllerFactory getInstance() {
        return INSTANCE;
    }

    public KsCustomController getKsCustomController(boolean canUse) {
        return new KsCustomController();
    }
}
