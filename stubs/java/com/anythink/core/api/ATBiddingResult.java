// Stand-in for the anythink (Taku) mediation SDK: a client-side bid, won with a price or failed.
package com.anythink.core.api;

public class ATBiddingResult {
    public final boolean success;
    public final double price;
    public final String token;
    public final String errorMsg;
    public final Object notice;
    public final ATAdConst.CURRENCY currency;

    private ATBiddingResult(boolean success, double price, String token, String errorMsg, Object notice, ATAdConst.CURRENCY currency) {
        this.success = success;
        this.price = price;
        this.token = token;
        this.errorMsg = errorMsg;
        this.notice = notice;
        this.currency = currency;
    }

    public static ATBiddingResult success(double price, String token, Object notice, ATAdConst.CURRENCY currency) {
        return new ATBiddingResult(true, price, token, null, notice, currency);
    }

    public static ATBiddingResult fail(String errorMsg) {
        return new ATBiddingResult(false, 0, null, errorMsg, null, null);
    }
}
