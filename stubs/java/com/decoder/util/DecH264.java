/*
 * Stand-in for com.decoder.util.DecH264, a native H.264 decoder: only the call the app makes
 * (releasing a decoder handle), which has nothing to free here.
 */
package com.decoder.util;

public class DecH264 {

    public static int UninitDecoder(int handle) {
        return 0;
    }
}
