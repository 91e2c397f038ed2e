// Stand-in for the anythink (Taku) mediation SDK: the result of a network's SDK start.
package com.anythink.core.api;

public interface MediationInitCallback {
    void onSuccess();

    void onFail(String message);
}
