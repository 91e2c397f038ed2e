// Stand-in for the anythink (Taku) mediation SDK: constants the adapters pass with a bid.
package com.anythink.core.api;

public class ATAdConst {
    public enum CURRENCY { RMB_CENT }
}
