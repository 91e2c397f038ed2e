// Stand-in for the UNAD SDK's game ad loader: WeChat login for the game page. There is no WeChat
// here, so no login code is ever broadcast back.
package com.renrotor.sdk;

public class UNADGameAdLoader {
    public static void wxLogin() {
    }
}
