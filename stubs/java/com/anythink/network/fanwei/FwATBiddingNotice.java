// Stand-in for the anythink Fanwei network adapter's bid notice: holds the ad a bid was made for.
package com.anythink.network.fanwei;

public class FwATBiddingNotice {
    private final Object ad;

    public FwATBiddingNotice(Object ad) {
        this.ad = ad;
    }
}
