/*
 * Stand-in for com.broadcom.neeze.Neeze, a Wi-Fi "smart config" library that broadcasts the
 * network name and password in packet lengths (native). No simulated camera listens to it here,
 * so send only accepts the data.
 */
package com.broadcom.neeze;

public class Neeze {

    public static int send(String ssid, String password, int ip, int port, String key) {
        return 0;
    }
}
