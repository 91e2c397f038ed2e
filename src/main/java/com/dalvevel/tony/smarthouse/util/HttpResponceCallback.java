package com.dalvevel.tony.smarthouse.util;

/**
 * Reply of one cloud request made through RequestManager / RequestApiDataUtils. apiName is the
 * endpoint path the request was sent to (its tag), e.g. "um/user/login". The calls may arrive on a
 * worker thread.
 */
public interface HttpResponceCallback {

    void onResponceStart(String apiName);

    void onLoading(String apiName, long total, long current);

    /** object is the reply parsed into the class the caller asked for. */
    void onSuccess(String apiName, String arg, Object object);

    /** errorNo 200 means the network layer gave a message (no network, timeout), -1 or 0 that it did not. */
    void onFailure(String apiName, Throwable exception, int errorNo, String strMsg);
}
