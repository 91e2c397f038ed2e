// Stand-in for the anythink (Taku) mediation SDK: where an adapter reports its client-side bid.
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBidResult(ATBiddingResult result);

    void onC2SBiddingResultWithCache(ATBiddingResult result, Object cache);
}
