/*
 * Stand-in for com.decoder.util.DecodeAAC, a native AAC decoder: the app only creates, initialises
 * and releases it (the decoding itself goes through MediaCodec).
 */
package com.decoder.util;

public class DecodeAAC {

    public int init() {
        return 0;
    }

    public int uninit() {
        return 0;
    }
}
