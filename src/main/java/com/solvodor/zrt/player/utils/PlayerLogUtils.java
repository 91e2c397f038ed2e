/*
 * Wraps Android logging behind a static DEBUG switch; since the field defaults to false, nothing
 * is logged until some code sets it to true.
 */
package com.solvodor.zrt.player.utils;

import android.util.Log;

public class PlayerLogUtils {
    public static boolean DEBUG;
    
    public static  void i(String tag,String tip){
        if(DEBUG){
            Log.i(tag, tip);
        }
    }

    public static void e(String tag, String tip) {
        if(DEBUG){
            Log.e(tag, tip);
        }
        
    }

    public static void d(String tag, String tip) {
        if(DEBUG){
            Log.d(tag, tip);
        }
        
    }

    public static void v(String tag, String tip) {
        if(DEBUG){
            Log.v(tag, tip);
        }
        
    }
}
