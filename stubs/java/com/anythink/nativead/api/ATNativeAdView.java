// Stand-in for the anythink (Taku) mediation SDK: the view a native ad is shown in.
package com.anythink.nativead.api;

public class ATNativeAdView {
}
