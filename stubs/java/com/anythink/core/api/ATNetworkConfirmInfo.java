// Stand-in for the anythink (Taku) mediation SDK: a network's download-confirm data.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
